package jp.garsaza.algobuilder2.notificationtimeline;

/**
 * One message of the notification timeline: its status, the short message shown in the bar and
 * its details.
 */
public class NotificationTimelineElement {

	public enum TIMELINE_MESSAGE_STATUS {
		ERROR, INFO
	}

	private TIMELINE_MESSAGE_STATUS status;
	private String message;
	private String details;

	public NotificationTimelineElement(TIMELINE_MESSAGE_STATUS status, String message, String details) {
		this.status = status;
		this.message = message;
		this.details = details;
	}

	public String getMessage() {
		return message;
	}

	public TIMELINE_MESSAGE_STATUS getStatus() {
		return status;
	}
}

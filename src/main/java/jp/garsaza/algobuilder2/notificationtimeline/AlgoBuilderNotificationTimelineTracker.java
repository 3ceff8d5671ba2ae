package jp.garsaza.algobuilder2.notificationtimeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every notification element added, in the order they came.
 */
public class AlgoBuilderNotificationTimelineTracker {

	private List<NotificationTimelineElement> timeline = new ArrayList<NotificationTimelineElement>();

	public void addTimeLineElement(NotificationTimelineElement element) {
		timeline.add(element);
	}
}

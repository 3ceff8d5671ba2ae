package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer;

/**
 * Thrown when a display panel can't generate the data to discover; the message is shown to the
 * user.
 */
public class NoDataGeneratedException extends Exception {

	public NoDataGeneratedException(String message) {
		super(message);
	}
}

package jp.garsaza.algobuilder2.process.exceptions;

/**
 * Thrown when a process could not be launched or its pid could not be read.
 */
public class ProcessNotLaunchedException extends Exception {

	public ProcessNotLaunchedException(String message) {
		super(message);
	}
}

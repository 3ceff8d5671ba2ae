package jp.garsaza.algobuilder2.backend.fileManager;

/**
 * Thrown when two inputs with the same file name would be copied into the Resources folder.
 */
public class SameFilenameExistsException extends Exception {

	public SameFilenameExistsException(String message) {
		super(message);
	}
}

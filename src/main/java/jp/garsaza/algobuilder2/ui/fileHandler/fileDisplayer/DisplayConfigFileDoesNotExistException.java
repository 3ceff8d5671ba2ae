package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer;

/**
 * Thrown by loadDisplayConfigFile when a display panel's config file can't be read.
 */
public class DisplayConfigFileDoesNotExistException extends Exception {

}

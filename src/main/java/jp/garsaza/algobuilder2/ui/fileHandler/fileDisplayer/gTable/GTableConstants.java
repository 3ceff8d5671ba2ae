package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable;

import java.awt.Color;

import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

/**
 * Colours of the table viewers, taken from the UI configuration when the class is first used, so
 * the configuration must be injected before a table is built.
 */
public class GTableConstants {

	public static final Color PRIMARY_COLOR = UIConfiguration.getMainColor();
	public static final Color PRIMARY_HOVER_COLOR = UIConfiguration.getSecondaryColor();
	public static final Color BACKGROUND_COLOR = UIConfiguration.getBackgroundColor();
	public static final Color FONT_COLOR = UIConfiguration.getFontColor();
	public static final Color SELECTION_COLOR = UIConfiguration.getSecondaryColor();
}

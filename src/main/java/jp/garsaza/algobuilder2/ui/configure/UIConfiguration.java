package jp.garsaza.algobuilder2.ui.configure;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Application-wide UI settings held in static fields; the field initializers are the defaults, and
 * UIConfigurationInjector overwrites them from the JSON config.
 */
public class UIConfiguration {
	private static String ICON_PATH = "";// default value
	private static String TITLE = "AlgoBuilder 2.0";// default value
	public static final String INPUT_FILE_PANEL_ID = "inputFilesComponent";
	public static final String OUTPUT_FILE_PANEL_ID = "outputFilesComponent";
	private static final String FONT_NAME = "Arial";
	private static Color FONT_COLOR = Color.DARK_GRAY;
	private static String GARUDA_ID = "";// default value
	private static String HELP_FILE = "";// default value
	private static String DEPENDENCIES_FILE = "";// default value
	private static String INPUT_FILE_TAB_TITLE = "Input Files";// default value
	private static String OUTPUT_FILE_TAB_TITLE = "Output Files";// default
																	// value
	private static ImageIcon BANNER_IMAGE;
	/**
	 * Both stay null until set, and getAlgorithmNameAndVersion then gives "null null".
	 */
	private static String ALGORITHM_NAME = null; // default value
	private static String ALGORITHM_VERSION = null; // default value
	private static Color MAIN_COLOR = new Color(66, 94, 119);// default dark
																// blue color
	private static Color SECONDARY_COLOR = new Color(222, 240, 244);// default
																	// light
																	// blue
																	// color
	private static Color BACKGROUND_COLOR = Color.WHITE; // default
															// backgrond color

	/**
	 * @return the mAIN_COLOR
	 */
	public static Color getMainColor() {
		return MAIN_COLOR;
	}

	/**
	 * @return the sECONDARY_COLOR
	 */
	public static Color getSecondaryColor() {
		return SECONDARY_COLOR;
	}

	/**
	 * @return the bACKGROUND_COLOR
	 */
	public static Color getBackgroundColor() {
		return BACKGROUND_COLOR;
	}

	/**
	 * @return the fONT_NAME
	 */
	public static String getFontName() {
		return FONT_NAME;
	}

	/**
	 * @return the fONT_COLOR
	 */
	public static Color getFontColor() {
		return FONT_COLOR;
	}

	/**
	 * 
	 * @return the window title as specified at JSON configuration
	 */
	public static String getTitle() {
		return TITLE;
	}

	public static void setInputTabTitle(String txt) {
		// Null or empty keeps the current title, initially "Input Files".
		if (txt != null && !txt.equals(""))
			INPUT_FILE_TAB_TITLE = txt;
	}

	/**
	 * 
	 * @return InputTabTitle as designated at JSON config file default value =
	 *         "Input Files"
	 */
	public static String getInputTabTitle() {
		return INPUT_FILE_TAB_TITLE;
	}

	public static void setOutputTabTitle(String txt) {
		if (txt != null && !txt.equals(""))
			OUTPUT_FILE_TAB_TITLE = txt;
	}

	/**
	 * 
	 * @return OutputTabTitle as designated at JSON config file, default value =
	 *         "Output Files"
	 */
	public static String getOutputTabTitle() {
		return OUTPUT_FILE_TAB_TITLE;
	}

	/**
	 * 
	 * @return the icon path as specified at JSON configuration
	 */
	public static String getIconPath() {
		return ICON_PATH;
	}

	/**
	 * 
	 * @return the Garuda ID as specified at JSON configuration
	 */
	public static String getGarudaID() {
		return GARUDA_ID;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setTitle(String title) {
		// Unlike the tab titles, null is stored as is and replaces the default.
		TITLE = title;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setGarudaID(String id) {
		GARUDA_ID = id;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setIconPath(String path) {
		ICON_PATH = path;
	}

	/**
	 * used Internally for configuration
	 */
	public static String getHelpFile() {
		return HELP_FILE;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setHelpFile(String file) {
		// Null keeps the current value; an empty string is stored.
		if (file != null)
			HELP_FILE = file;
	}

	/**
	 * used Internally for configuration
	 */
	public static String getDependenciesFile() {
		return DEPENDENCIES_FILE;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setDependenciesFile(String file) {
		if (file != null)
			DEPENDENCIES_FILE = file;
	}
	
	/**
	 * used Internally for configuration
	 */
	public static void setFontColor(String color) {
		if (color != null) {
			try {
				// Color.decode takes forms such as "#425E77", which gives (66, 94, 119). A string
				// it cannot parse is ignored and the previous color stays.
				FONT_COLOR = Color.decode(color);
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * used Internally for configuration
	 */
	public static void setMainColor(String color) {
		if (color != null) {
			try {
				MAIN_COLOR = Color.decode(color);
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * used Internally for configuration
	 */
	public static void setSecondaryColor(String color) {
		if (color != null) {
			try {
				SECONDARY_COLOR = Color.decode(color);
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * used Internally for configuration
	 */
	public static void setBackgroundColor(String color) {
		if (color != null) {
			try {
				BACKGROUND_COLOR = Color.decode(color);
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * 
	 * @return the Imageicon of the banner image
	 */
	public static ImageIcon getBannerImage() {
		// Null until setBannerImage has read an image.
		return BANNER_IMAGE;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setBannerImage(String imagePath) {
		if (imagePath != null) {
			try {
				File file = new File(imagePath);
				// If reading fails or the format is not readable, the previous image stays, or null
				// if none was ever read.
				Image image = ImageIO.read(file);
				if (image != null)
					BANNER_IMAGE = new ImageIcon(image);
			} catch (MalformedURLException e) {

			} catch (IOException e) {

			}
		}
	}

	/**
	 * used Internally for configuration
	 */
	public static void setAlgorithmName(String name) {
		// A missing name shows an error and ends the JVM with status 0, so the assignment below is
		// never reached in that case.
		if (name == null || name.equals("")) {
			JOptionPane.showMessageDialog(null,
					"Algorithm name in UI configuration is mandatory",
					"Mandatory Field missing", JOptionPane.ERROR_MESSAGE);
			System.exit(0);

		}
		ALGORITHM_NAME = name;
	}

	/**
	 * used Internally for configuration
	 */
	public static void setAlgorithmVersion(String version) {
		if (version == null || version.equals("")) {
			JOptionPane.showMessageDialog(null,
					"Algorithm version in UI configuration is mandatory",
					"Mandatory Field missing", JOptionPane.ERROR_MESSAGE);
			System.exit(0);

		}
		ALGORITHM_VERSION = version;
	}

	/**
	 * 
	 * @return the algorithm name and version as designated at JSON config file
	 */
	public static String getAlgorithmNameAndVersion() {
		// With name "X" and version "1.0" this gives "X 1.0".
		return ALGORITHM_NAME + " " + ALGORITHM_VERSION;
	}

}

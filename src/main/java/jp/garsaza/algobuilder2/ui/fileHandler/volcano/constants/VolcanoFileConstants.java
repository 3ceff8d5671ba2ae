/*
 * Holds two fixed File paths, a samples text file and a config text file, in a Resources folder
 * resolved against the working directory.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.volcano.constants;

import java.io.File;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerConstants;

public class VolcanoFileConstants {
	
	public static final File VOLCANO_SAMPLE_FILE = new File("Resources"+FileManagerConstants.SYSTEM_FILE_SEPARATOR+"VolcanoSamples.txt");
	
	public static final File VOLCANO_CONFIG_FILE = new File("Resources"+FileManagerConstants.SYSTEM_FILE_SEPARATOR+"config.txt");

}

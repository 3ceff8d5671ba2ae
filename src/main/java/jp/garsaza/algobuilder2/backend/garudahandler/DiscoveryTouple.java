package jp.garsaza.algobuilder2.backend.garudahandler;

import java.io.File;

/**
 * A file to discover on Garuda, bundled with its file format.
 */
public class DiscoveryTouple {

	private String fileFormat;
	private File fileToDiscover;

	public DiscoveryTouple(String fileFormat, File fileToDiscover) {
		this.fileFormat = fileFormat;
		this.fileToDiscover = fileToDiscover;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public File getFileToDiscover() {
		return fileToDiscover;
	}
}

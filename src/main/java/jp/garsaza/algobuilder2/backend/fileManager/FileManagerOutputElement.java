/*
 * Describes an output file in one of two forms: a config entry loaded for OutputElementAllocator,
 * whose name may be "*" or a regular expression, or an element generated for a real file in the
 * Output folder by copying a matched entry's fields and attaching the file. equals compares two
 * such elements by file and by their config fields.
 */
package jp.garsaza.algobuilder2.backend.fileManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Class to store all the meta-data of output files.<br>
 * <br>
 * 
 *         
 */

public class FileManagerOutputElement {

	private File assignedFile;
	private Set<String> commandID;
	private String fileName;
	private String fileExtension;
	private String fileFormat;
	/**
	 * Kept by the no-argument and single-file constructors; the full constructor replaces it with
	 * its viewer argument, even when that argument is null.
	 */
	private String viewerElement = "gDefault";
	private String discoveryRuleId;

	public FileManagerOutputElement() {
	}

	public FileManagerOutputElement(File assignedFile, String viewer, String fileName, String fileExtension, String fileFormat,
			Set<String> commandID, String discoveryRuleId) {
		this.assignedFile = assignedFile;
		this.commandID = new HashSet<String>();
		// Stores the caller's set itself, so every element generated from one config entry shares
		// that entry's ID set, and setCommandID on any of them changes all of them.
		this.commandID = commandID;
		this.fileName = fileName;
		this.fileExtension = fileExtension;
		this.fileFormat = fileFormat;
		this.viewerElement = viewer;
		this.discoveryRuleId = discoveryRuleId;
	}

	/**
	 * Leaves name, extension, format and rule null; OutputElementAllocator returns this form when
	 * no config entry matches a file.
	 */
	public FileManagerOutputElement(File assignedFile) {
		super();
		this.assignedFile = assignedFile;
	}

	public File getAssignedFile() {
		return assignedFile;
	}

	public void setAssignedFile(File assignedFile) {
		this.assignedFile = assignedFile;
	}

	public Set<String> getCommandID() {
		return commandID;
	}

	/**
	 * Splits a comma-separated list and adds to the IDs already present, without trimming the
	 * parts.
	 */
	public void setCommandID(String commandID) {
		if (this.commandID == null) {
			this.commandID = new HashSet<String>();
		}
		String ids[] = commandID.split(",");
		for (String cID : ids) {
			this.commandID.add(cID);
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public String getViewerElement() {
		return viewerElement;
	}

	public void setViewerElement(String viewerType) {
		this.viewerElement = viewerType;
	}

	public String getDiscoveryRuleId() {
		return discoveryRuleId;
	}

	public void setDiscoveryRuleId(String discoveryRuleId) {
		this.discoveryRuleId = discoveryRuleId;
	}

	public String getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String fileExtension) {
		this.fileExtension = fileExtension;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof FileManagerOutputElement)) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Files are compared only when both sides have one; if either is null the file is ignored
		// and equality rests on the remaining fields.
		if (getAssignedFile() != null && ((FileManagerOutputElement) obj).getAssignedFile() != null) {
			if (!getAssignedFile().equals(((FileManagerOutputElement) obj).getAssignedFile())) {
				return false;
			}
		}
		// Each of this element's own fields is dereferenced, so they all need values for the
		// comparison to run; an element built from a file alone has them null.
		return commandID.equals(((FileManagerOutputElement) obj).getCommandID())
				&& fileName.equals(((FileManagerOutputElement) obj).getFileName())
				&& fileExtension.equals(((FileManagerOutputElement) obj).getFileExtension())
				&& fileFormat.equals(((FileManagerOutputElement) obj).getFileFormat())
				&& viewerElement.equals(((FileManagerOutputElement) obj).getViewerElement())
				&& discoveryRuleId.equals(((FileManagerOutputElement) obj).getDiscoveryRuleId());
	}
}

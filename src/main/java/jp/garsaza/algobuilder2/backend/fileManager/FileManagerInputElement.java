/*
 * Holds one input slot: its display name and extension, the file the user assigned, the command
 * IDs it belongs to, and two flags that AlgoBuilderFileManager reads. excludeFromCommand keeps the
 * file out of the command's file list and out of the duplicate-name check, and noFileAssignment
 * keeps it from being copied into the Resources folder.
 */
package jp.garsaza.algobuilder2.backend.fileManager;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>
 * Class to store all input file meta-data.<br>
 * <br>
 * 
 * 
 */
public class FileManagerInputElement {
	private File assignedFile;
	private Set<String> commandID;
	private String fileDisplayName;
	private String fileExtension;
	private String fileFormat;
	private String viewerElement;
	private String discoveryRuleId;
	private boolean excludeFromCommand = false;
	private boolean noFileAssignment = false;

	public FileManagerInputElement() {
	}

	/**
	 * Delegates name and extension to the two-argument constructor, then adds file and viewer; the
	 * command IDs stay null until setCommandID is called.
	 */
	public FileManagerInputElement(File assignedFile, String viewer, String fileName, String fileExtension) {
		this(fileName, fileExtension);
		this.assignedFile = assignedFile;
		this.viewerElement = viewer;
	}

	public FileManagerInputElement(String fileName, String fileExtension) {
		super();
		this.fileDisplayName = fileName;
		this.fileExtension = fileExtension;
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
	 * Splits a comma-separated list and adds to the IDs already present instead of replacing them:
	 * calling with "a" and then "b" gives {a, b}. Parts are not trimmed, so "a, b" yields "a" and
	 * " b", and the second would not match a command ID "b".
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

	public String getFileDisplayName() {
		return fileDisplayName;
	}

	public void setFileDisplayName(String fileName) {
		this.fileDisplayName = fileName;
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

	public void setViewerElement(String viewerElement) {
		this.viewerElement = viewerElement;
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

	public boolean isExcludeFromCommand() {
		return excludeFromCommand;
	}

	public void setExcludeFromCommand(boolean excludeFromCommand) {
		this.excludeFromCommand = excludeFromCommand;
	}

	public boolean isNoFileAssignment() {
		return noFileAssignment;
	}

	public void setNoFileAssignment(boolean noFileAssignment) {
		this.noFileAssignment = noFileAssignment;
	}
}

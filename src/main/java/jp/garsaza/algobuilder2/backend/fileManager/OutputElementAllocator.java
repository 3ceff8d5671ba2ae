/*
 * Loads the output file descriptions from config/Output.config once and indexes them by command
 * ID, then matches files found after a run against them. The singleton is created lazily on the
 * first getInstance call, and because each entry's IDs are checked against LaunchCommandManager's
 * static command list, launch commands must be registered before that call. An entry with no known
 * command raises an error dialog and is dropped; a config that cannot be parsed or read shows a
 * dialog and ends the JVM. Matching returns a fresh element carrying the file plus the matched
 * entry's fields.
 */
package jp.garsaza.algobuilder2.backend.fileManager;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;

import jp.garsaza.algobuilder2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuilder2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuilder2.backend.tools.TextTools;

import org.apache.commons.io.FilenameUtils;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * <p>
 * Class for loading and processing all the output file meta-data.<br>
 * <br>
 *         
 */
public class OutputElementAllocator {

	private static OutputElementAllocator instance;
	/**
	 * Maps each command ID to its entries in config order; an entry with several IDs sits in
	 * several of these sets.
	 */
	private Map<String, Set<FileManagerOutputElement>> outputElementsMap;

	public static OutputElementAllocator getInstance() {
		if (instance == null) {
			instance = new OutputElementAllocator();
		}
		return instance;
	}

	public OutputElementAllocator() {
		initializeOutputElementsMap();
	}

	private void initializeOutputElementsMap() {
		this.outputElementsMap = new LinkedHashMap<String, Set<FileManagerOutputElement>>();
		try {
			File file = new File(FileManagerConstants.CONFIG_FOLDER + "/" + "Output.config");
			Map<Integer, FileManagerOutputElement> outErrConfigFile = JSONHandler.getInstance().getOutputFileConfigList(
					TextTools.getJSONFromFile(file));
			Collection<FileManagerOutputElement> outErrconfigCollection = outErrConfigFile.values();
			for (FileManagerOutputElement d : outErrconfigCollection) {
				// An entry is kept if any one of its IDs is a known command.
				if (LaunchCommandManager.commandExists(d.getCommandID())) {
					addFileManagerConfigElement(d);
				} else {
					JOptionPane.showMessageDialog(null, "Output element " + getOutputElementId(d)
							+ " has invalid command id: " + d.getCommandID().toString(), "Output Command Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		} catch (JsonParseException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error while parsing output config File.", "Output File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (JsonMappingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error while parsing output config File.", "Output File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error output config File missing.", "Output File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	private String getOutputElementId(FileManagerOutputElement d) {
		for (String s : outputElementsMap.keySet()) {
			if (outputElementsMap.get(s) == d) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Tries the entries for commandID in order: an exact base-name and extension match returns at
	 * once, as does a base name matching the entry name read as a regular expression with the same
	 * extension. A "*" entry with the same extension is kept while the loop goes on, so a later
	 * exact or pattern match replaces it. With no match the file comes back bare. Example: for
	 * report_01.csv, entries {report_\d+, csv} and {*, csv} yield the pattern entry.
	 */
	public FileManagerOutputElement getCorrespondingOutputFileManagerConfigElement(File entryFile, String commandID) {
		FileManagerOutputElement f = new FileManagerOutputElement(entryFile);
		// commandID is expected to be a key of the map here, since the set is iterated directly.
		Set<FileManagerOutputElement> outputElementsList = outputElementsMap.get(commandID);
		for (FileManagerOutputElement fileManagerConfigElement : outputElementsList) {
			// An entry name that is not a valid regular expression makes that entry be skipped.
			try {
				// A wildcard name only serves as fallback; exact or pattern matches win
				if (fileManagerConfigElement.getFileName().equals("*")
						&& fileManagerConfigElement.getFileExtension().equals(FilenameUtils.getExtension(entryFile.getName()))) {
					f = new FileManagerOutputElement(entryFile, fileManagerConfigElement.getViewerElement(),
							fileManagerConfigElement.getFileName(), fileManagerConfigElement.getFileExtension(),
							fileManagerConfigElement.getFileFormat(), fileManagerConfigElement.getCommandID(),
							fileManagerConfigElement.getDiscoveryRuleId());
				} else if (fileManagerConfigElement.getFileName().equals(FilenameUtils.getBaseName(entryFile.getName()))
						&& fileManagerConfigElement.getFileExtension().equals(FilenameUtils.getExtension(entryFile.getName()))) {

					FileManagerOutputElement generatedFileManagerConfigElement = new FileManagerOutputElement(entryFile,
							fileManagerConfigElement.getViewerElement(), fileManagerConfigElement.getFileName(),
							fileManagerConfigElement.getFileExtension(), fileManagerConfigElement.getFileFormat(),
							fileManagerConfigElement.getCommandID(), fileManagerConfigElement.getDiscoveryRuleId());
					return generatedFileManagerConfigElement;
				} else if (fileManagerConfigElement.getFileExtension().equals(FilenameUtils.getExtension(entryFile.getName()))
						&& FilenameUtils.getBaseName(entryFile.getName()).matches(fileManagerConfigElement.getFileName())) {

					FileManagerOutputElement generatedFileManagerConfigElement = new FileManagerOutputElement(entryFile,
							fileManagerConfigElement.getViewerElement(), fileManagerConfigElement.getFileName(),
							fileManagerConfigElement.getFileExtension(), fileManagerConfigElement.getFileFormat(),
							fileManagerConfigElement.getCommandID(), fileManagerConfigElement.getDiscoveryRuleId());
					return generatedFileManagerConfigElement;
				}
			} catch (PatternSyntaxException e) {
				// ignore pattern syntax exception
			}
		}
		return f;

	}

	private void addFileManagerConfigElement(FileManagerOutputElement fileManagerOutputElement) {
		// The same element object is added under each of its IDs, and the LinkedHashSet keeps
		// config order within each command.
		for (String commandID : fileManagerOutputElement.getCommandID()) {
			if (!outputElementsMap.keySet().contains(commandID)) {
				outputElementsMap.put(commandID, new LinkedHashSet<FileManagerOutputElement>());
			}
			outputElementsMap.get(commandID).add(fileManagerOutputElement);
		}
	}

}

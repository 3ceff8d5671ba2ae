/*
 * Tracks the input and output files of a launch: input elements carry the file the user assigned
 * and the command IDs they belong to, and output elements describe files found in the Output
 * folder after a run. Before a run, assigned input files are copied by name into the Resources
 * folder and the copies are remembered. After a run, populateOutputFiles scans the Output folder
 * and asks OutputElementAllocator to match each file to its config entry. The current command ID,
 * set from outside, drives the duplicate-name check, and a shutdown hook registered in the
 * constructor empties the Output folder and deletes the copies when the JVM exits.
 */
package jp.garsaza.algobuilder2.backend.fileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * <p>
 * Class to manage all input and output file management related tasks.<br>
 * <br>
 * 
 */
public class AlgoBuilderFileManager {
	/**
	 * Insertion-ordered, so files are listed in the order they were added or found in the folder.
	 */
	private Set<FileManagerOutputElement> outputFiles;
	private Set<FileManagerInputElement> inputFiles;
	private String currentLaunchCommandID = "";
	/**
	 * Holds only the copies made by the latest copyInputFilesToResourcesFolder call; the shutdown
	 * hook deletes exactly these.
	 */
	private Set<File> copiedFilesSet;

	public AlgoBuilderFileManager() {
		File resourceFolder = new File(FileManagerConstants.OUTPUT_FOLDER);
		// Makes sure the Output folder exists before populateOutputFiles lists it or
		// clearUpOutputFolder cleans it.
		resourceFolder.mkdirs();
		outputFiles = new LinkedHashSet<FileManagerOutputElement>();
		inputFiles = new LinkedHashSet<FileManagerInputElement>();
		copiedFilesSet = new HashSet<File>();
		Runtime.getRuntime().addShutdownHook(new Thread() {

			@Override
			public void run() {
				try {
					// Both steps share one try, so if cleaning the Output folder throws, the
					// copied input files are left in place.
					clearUpOutputFolder();
					deleteCopiedEntryFiles();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void addResultFileManagerElement(FileManagerOutputElement resultFileManagerElement) {
		outputFiles.add(resultFileManagerElement);
	}

	public void addInputFileManagerElement(FileManagerInputElement inputFileManagerElement) {
		inputFiles.add(inputFileManagerElement);
	}

	public Set<FileManagerOutputElement> getResultFiles() {
		return outputFiles;
	}

	public void deleteCopiedEntryFiles() {
		for (File file : copiedFilesSet) {
			try {
				if (file.exists())
					FileUtils.forceDelete(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public Set<FileManagerInputElement> getInputFileManagerElements() {
		return inputFiles;
	}

	public int getNoOfInputFiles() {
		return inputFiles.size();
	}

	/**
	 * Keeps files of elements tagged with commandID and not excluded; an element with no assigned
	 * file adds null to the list.
	 */
	public List<File> getListOfAssignedInputFiles(String commandID) {
		List<File> listOfAssignedInputFiles = new ArrayList<File>();
		for (FileManagerInputElement file : inputFiles) {
			if (!file.isExcludeFromCommand() && file.getCommandID().contains(commandID)) {
				listOfAssignedInputFiles.add(file.getAssignedFile());
			}
		}
		return listOfAssignedInputFiles;
	}

	public List<File> getListOfAssignedOutputFiles() {
		List<File> listOfAssignedOutputFiles = new ArrayList<File>();
		for (FileManagerOutputElement file : outputFiles) {
			listOfAssignedOutputFiles.add(file.getAssignedFile());
		}
		return listOfAssignedOutputFiles;
	}

	public void clearUpOutputFolder() throws IOException {
		// The in-memory list is emptied too, so getResultFiles stays empty until
		// populateOutputFiles runs again.
		outputFiles.clear();
		FileUtils.cleanDirectory(new File(FileManagerConstants.OUTPUT_FOLDER));
	}

	public void clearInputElements() {
		for (FileManagerInputElement fmie : inputFiles) {
			// Elements and their command tags stay; only the chosen file is reset.
			fmie.setAssignedFile(null);
		}
	}

	/**
	 * Compares names, not full paths, because copies land in the Resources folder by name:
	 * /a/data.csv and /b/data.csv would collide there. Excluded elements are skipped, and fewer
	 * than two elements for the current command cannot collide.
	 */
	public boolean hasDuplicateAssignedFiles() {
		List<FileManagerInputElement> inputElements = getInputFileForCommand(currentLaunchCommandID);
		if (inputElements.size() < 2) {
			return false;
		}
		Set<String> fileNameSet = new HashSet<String>();
		for (FileManagerInputElement currentInputElement : inputElements) {
			if (!currentInputElement.isExcludeFromCommand()) {
				if (!fileNameSet.add(currentInputElement.getAssignedFile().getName())) {
					return true;
				}
			}
		}
		return false;
	}

	public List<FileManagerInputElement> getInputFileForCommand(String commandID) {
		List<FileManagerInputElement> listOfInputFiles = new ArrayList<FileManagerInputElement>();
		for (FileManagerInputElement fileManagerInputElement : inputFiles) {
			if (fileManagerInputElement.getCommandID().contains(commandID)) {
				listOfInputFiles.add(fileManagerInputElement);
			}
		}
		return listOfInputFiles;
	}

	public Set<File> copyInputFilesToResourcesFolder() throws SameFilenameExistsException, IOException {
		// Copies from earlier calls drop out of tracking here, so only this call's copies are
		// deleted on exit.
		copiedFilesSet.clear();
		// Copies the inputs of every command, not only the current one.
		for (FileManagerInputElement fileManagerInputElement : inputFiles) {

			if (!fileManagerInputElement.isNoFileAssignment() &&
					fileManagerInputElement.getAssignedFile() != null
					&& fileManagerInputElement.getAssignedFile().exists()) {
				File copiedFile = new File(FileManagerConstants.RESOURCES_FOLDER
						+ FileManagerConstants.SYSTEM_FILE_SEPARATOR
						+ fileManagerInputElement.getAssignedFile().getName());
				try (FileInputStream fis = new FileInputStream(fileManagerInputElement.getAssignedFile());
						FileOutputStream fos = new FileOutputStream(copiedFile)) {
					IOUtils.copy(fis, fos);
					copiedFilesSet.add(copiedFile);
				} catch (IOException e) {
					e.printStackTrace();
					// Rethrown after logging; copies made earlier in this call remain in
					// copiedFilesSet.
					throw e;
				}
			}

		}
		return copiedFilesSet;
	}

	public void populateOutputFiles(String commandID) {
		File outputFolder = new File(FileManagerConstants.OUTPUT_FOLDER);
		FileManagerOutputElement fileManagerOutputElement;
		File[] listOfFiles = outputFolder.listFiles();
		System.out.println(listOfFiles.length);
		for (File file : listOfFiles) {
			// Each file gets the matching config entry for commandID, or a bare element holding
			// only the file when nothing matches.
			fileManagerOutputElement = OutputElementAllocator.getInstance().getCorrespondingOutputFileManagerConfigElement(
					file, commandID);
			outputFiles.add(fileManagerOutputElement);
		}
	}

	public Iterator<FileManagerOutputElement> getOutputFiles() {
		return outputFiles.iterator();
	}

	public void setCurrentLaunchCommandID(String currentLaunchCommandID) {
		this.currentLaunchCommandID = currentLaunchCommandID;
	}
}

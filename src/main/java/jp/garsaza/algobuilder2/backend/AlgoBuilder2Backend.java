/*
 * Abstract backend that prepares configuration, process handling, run history and optional recipe
 * support, and routes their events to a UI subclass through the abstract hooks. The constructor
 * clears the output folder and creates the command and history managers. It then loads
 * Commands.config and Input.config, ending the JVM on any failure, and builds a process handler
 * whose callbacks feed those hooks. A recipe support object is created only when
 * config/recipe.config exists. The Garuda handler is created separately by
 * initializeGarudaHandler; the recipe callbacks read that field when they run, not when they are
 * created.
 */
package jp.garsaza.algobuilder2.backend;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.garsaza.algobuilder2.backend.JSONHandler.JSONHandler;
import jp.garsaza.algobuilder2.backend.commandManager.LaunchCommandManager;
import jp.garsaza.algobuilder2.backend.commandManager.LaunchCommandPOJO;
import jp.garsaza.algobuilder2.backend.commandManager.OS_NAME;
import jp.garsaza.algobuilder2.backend.fileManager.AlgoBuilderFileManager;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.fileManager.OutputElementAllocator;
import jp.garsaza.algobuilder2.backend.garudahandler.GarudaHandler;
import jp.garsaza.algobuilder2.backend.history.AlgobuilderHistoryManager;
import jp.garsaza.algobuilder2.backend.recipe.AlgobuilderRecipeSupport;
import jp.garsaza.algobuilder2.backend.recipe.GarudaRecipeConfigurationPojo;
import jp.garsaza.algobuilder2.backend.recipe.RecipeExecutionException;
import jp.garsaza.algobuilder2.backend.recipe.RecipeFileAssignmentException;
import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.algobuilder2.process.AlgoBuilderProcessHandler;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;

/**
 * Subclasses supply the UI side: process state changes, notifications, the recipe file list, and
 * placing recipe files into input rows.
 */
public abstract class AlgoBuilder2Backend {

	private AlgoBuilderProcessHandler algoProcessHanlder;

	private LaunchCommandManager commandsManager;
	private AlgoBuilderFileManager fileManager = new AlgoBuilderFileManager();
	
	private GarudaHandler garudaHandler;
	
	private AlgobuilderRecipeSupport recipeSupport;
	
	private AlgobuilderHistoryManager historyManager;

	public AlgoBuilder2Backend() {
		try {
			// A failure here is only reported; construction continues, so a later run may find
			// stale files in the output folder.
			fileManager.clearUpOutputFolder();
		} catch (IOException e) {
			e.printStackTrace();
			// pushNotificationToUI and getUIFileListForRecipe are called from this constructor, so
			// subclass implementations run before the subclass's own field initializers and
			// constructor body.
			pushNotificationToUI(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR,
					"Could not clear Output folder",
					"Output folder was not clear properly, Results may be not correct."));
		}
		commandsManager = new LaunchCommandManager();
		historyManager = new AlgobuilderHistoryManager();
		// Must come after commandsManager is created because it fills that manager. It can end the
		// process with System.exit before the rest of the constructor runs.
		initializeFromConfigFile();
		// processFinished maps the final status to exactly one hook. Any status other than
		// NOT_LAUNCHED, FINISHED or STATUS_UNKNOWN only produces an error notification, and no
		// hook is called.
		algoProcessHanlder = new AlgoBuilderProcessHandler() {

			@Override
			public void processUpdate(ProcessStatus status) {
				proccessUpdated(status);
			}

			@Override
			public void processFinished(ProcessStatus.PROCESS_STATUS status, int exitCode) {
				if (status == ProcessStatus.PROCESS_STATUS.NOT_LAUNCHED) {
					pushNotificationToUI(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR,
							"Could not launch Process.", "Process Launch failed. Please check your configuration"));
					processNotLaunched();
				} else if (status == ProcessStatus.PROCESS_STATUS.FINISHED) {
					System.out.println("Process finished");
					proccessFinishedSuccessfuly();
					// Run history gets end time and outputs only for FINISHED runs, after the UI
					// hook has run.
					addOutputDetailsToHistory();
				} else if (status == ProcessStatus.PROCESS_STATUS.STATUS_UNKNOWN) {
					System.out.println("Process terminated for an unknown reason.");
					proccessInterrupted();
				} else {
					pushNotificationToUI(new NotificationTimelineElement(NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR,
							"Unspecified Process termination", "Unspecified Process termination. Please check your configuration"));
				}
			}
		};
		// The path is relative, so it is resolved against the working directory. Without this file
		// recipeSupport stays null, recipeMode returns false, and recipeFileAssignedonUI cannot be
		// used.
		if(new File("config/recipe.config").exists()) {
			// The garudaHandler passed here is the field's value at construction time. The inner
			// methods instead read AlgoBuilder2Backend.this.garudaHandler when called, so they use
			// the handler set later by initializeGarudaHandler.
			recipeSupport = new AlgobuilderRecipeSupport(getUIFileListForRecipe(), garudaHandler) {
				
				@Override
				public void sendLaunchSignalToAlgorithm() {
					System.out.println("launch");
					try {
						launchRecipe();
					} catch (RecipeExecutionException e) {
						e.printStackTrace();
						// Any RecipeExecutionException from the subclass's launchRecipe is passed
						// on to the recipe player as INTERNAL_ERROR together with the exception
						// message.
						sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode.INTERNAL_ERROR, e.getMessage());
					}
				}

				@Override
				public void pushNotificationToBackend(NotificationTimelineElement notificationtimelineelement) {
					pushNotificationToUI(notificationtimelineelement);
				}

				@Override
				public void assignRecipeFileToInputElement(int filesequence, File recipefile, String rowTag)
						throws RecipeFileAssignmentException {
					try {
						// The recipe sequence is 1-based while UI rows are 0-based, e.g.
						// filesequence 1 goes to index 0.
						System.out.println("Assigning file to UI "+recipefile.getName()+" index "+(filesequence-1)+" fileseq "+filesequence);
						assignRecipeFileToUIFromBackend(filesequence-1, recipefile, rowTag);
						// A SUCCESS reply is sent only after the UI assignment returns. A
						// RecipeFileAssignmentException from that assignment propagates to the
						// caller with no reply, while IO and not-initialized errors are only
						// printed.
						AlgoBuilder2Backend.this.garudaHandler.accessPipelinePlugin().sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode.SUCCESS, filesequence);
					} catch (IOException | RecipeNotInitializedException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void sendRecipeData(int sequence, File outputfile, String fileName) {
					try {
						AlgoBuilder2Backend.this.garudaHandler.accessPipelinePlugin().sendRecipeDataToGadgetRequest(sequence, outputfile, fileName);
					} catch (RecipeNotInitializedException | IOException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode code, String message) {
					try {
						AlgoBuilder2Backend.this.garudaHandler.accessPipelinePlugin().sendNotificationToRecipePlayer(code, message);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			};
		}
	}

	public AlgoBuilderProcessHandler getAlgoProcessHanlder() {
		return algoProcessHanlder;
	}

	public abstract void proccessUpdated(ProcessStatus status);

	public abstract void processNotLaunched();

	public abstract void proccessFinishedSuccessfuly();

	public abstract void proccessInterrupted();

	public abstract void pushNotificationToUI(NotificationTimelineElement notificationtimelineelement);
	
	public abstract List<GarudaRecipeConfigurationPojo.RecipeIncomingFile> getUIFileListForRecipe();
	
	/**
	 * sequence is the 0-based UI index derived from the recipe's 1-based file sequence.
	 */
	public abstract void assignRecipeFileToUIFromBackend(int sequence, File recipefile, String rowTag) throws RecipeFileAssignmentException;

	public LaunchCommandManager getCommandsManager() {
		return commandsManager;
	}

	public AlgoBuilderFileManager getFileManager() {
		return fileManager;
	}

	/**
	 * Any parse error, missing file, empty command set, or failure to select a command shows a
	 * dialog and calls System.exit(0). Input elements with an unknown command ID are reported but
	 * skipped.
	 */
	private void initializeFromConfigFile() {

		// Set the commands from Commands.config
		Map<String, LaunchCommandPOJO> tempcommands = null;
		try {
			tempcommands = JSONHandler.getInstance()
					.getLaunchCommandPOJOList(TextTools.getJSONFromFile(new File("config/Commands.config")));
		} catch (JsonParseException | JsonMappingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error while parsing command config File.", "Command File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error command config File missing.", "Command File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		if (tempcommands.size() == 0) {
			JOptionPane.showMessageDialog(null, "No Commands present in configuration.", "Command File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		for (String commandKey : tempcommands.keySet()) {
			commandsManager.addLaunchCommandPOJOToList(commandKey, tempcommands.get(commandKey));
		}

		// Checks the manager's count after adding rather than the parsed map size; the dialog
		// reports this case for the current OS name.
		if (commandsManager.getNoOfCommands() == 0) {
			JOptionPane.showMessageDialog(null, "No Commands present for " + OS_NAME.get_OS_NAME() + ". Now exiting.",
					"Command File Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
		try {
			// The first command must be selected before its ID is handed to the file manager,
			// which then tracks input files for that command.
			commandsManager.initFirstCommandAsSelected();
			fileManager.setCurrentLaunchCommandID(commandsManager.getCurrentLaunchCommandID());
		} catch (IllegalStateException e) {
			JOptionPane.showMessageDialog(null, "No Commands present for " + OS_NAME.get_OS_NAME() + ". Now exiting.",
					"Command File Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Start loading file manager elements
		Map<Integer, FileManagerInputElement> tempinputmap = null;
		try {
			tempinputmap = JSONHandler.getInstance()
					.getInputFileConfigList(TextTools.getJSONFromFile(new File("config/Input.config")));
		} catch (JsonParseException | JsonMappingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error while parsing input config File.", "Input File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Error input config File missing.", "Input File Error",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}

		// Each element's command ID is checked against the loaded commands. A mismatch shows a
		// dialog and drops only that element; loading continues.
		for (Integer inputElementID : tempinputmap.keySet()) {
			if (LaunchCommandManager.commandExists(tempinputmap.get(inputElementID).getCommandID())) {
				fileManager.addInputFileManagerElement(tempinputmap.get(inputElementID));
			} else {
				JOptionPane.showMessageDialog(null,
						"Input element " + inputElementID + " has invalid command id: " + tempinputmap.get(inputElementID).getCommandID(),
						"Input Command Error", JOptionPane.ERROR_MESSAGE);

			}
		}

		// Called only for its side effect of creating the allocator's shared instance; the return
		// value is discarded.
		OutputElementAllocator.getInstance();
	}

	/**
	 * Builds the command text for the selected command from the input files assigned to that same
	 * command ID.
	 */
	public String getLaunchCommand() {
		return commandsManager.getCurrentCommand(fileManager.getListOfAssignedInputFiles(commandsManager.getCurrentLaunchCommandID()));
	}
	
	public String getLaunchCommandID() {
		return commandsManager.getCurrentLaunchCommandID();
	}

	/**
	 * Must run before activeGarudaConnection, which dereferences garudaHandler, and before any
	 * recipe callback talks to the pipeline plugin.
	 */
	public void initializeGarudaHandler(JFrame mainframe) throws GarudaConnectionNotInitializedException, NetworkConnectionException {
		this.garudaHandler = new GarudaHandler(mainframe) {
			
			@Override
			public void pushNotificationToBackend(NotificationTimelineElement notificationtimelineelement) {
				pushNotificationToUI(notificationtimelineelement);
			}
			
		};
	}
	
	public GarudaHandler getGarudaHandler() {
		return this.garudaHandler;
	}

	public void activeGarudaConnection() {
		this.garudaHandler.activateConnection();
	}

	public void abortProcess() throws IOException {
		algoProcessHanlder.terminateRunningProccess();
	}

	public abstract void launchRecipe() throws RecipeExecutionException;

	public AlgobuilderRecipeSupport getAlgobuilderRecipeSupport() {
		return recipeSupport;
	}

	public boolean recipeMode() {
		// Without a recipe config there is no recipe support, so recipe mode is reported as off.
		if(recipeSupport == null) { return false; }
		return recipeSupport.getRecipeMode();
	}

	public void recipeFileAssignedonUI(int sequence) {
		// Requires recipeSupport, which exists only when config/recipe.config was present at
		// construction.
		recipeSupport.recipeFileAssigned(sequence);
	}

	private void addOutputDetailsToHistory() {
		// The end timestamp is set first, then the currently assigned output files are recorded
		// for this run.
		historyManager.setEndTimestampNow();
		historyManager.addOututFiles(fileManager.getListOfAssignedOutputFiles());
	}
	
	public AlgobuilderHistoryManager getHistoryManager() {
		return historyManager;
	}
	
}

package jp.garsaza.algobuilder2.backend.commandManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.garsaza.algobuilder2.ui.launcher.CommandSelectionElement;

/**
 * <p>
 * Manages all the launch commands for the AlgoBuilder.<br>
 * <br>
 * 
 * 
 */
public class LaunchCommandManager {

	/**
	 * Static and shared by every instance, so the static commandExists methods see commands added
	 * through any manager. It stays null until the first add, so the other methods need at least
	 * one add before them.
	 */
	private static Map<String, LaunchCommandPOJO> commandsList;

	private LaunchCommandFactory launchCommandFactory = new LaunchCommandFactory();
	private final static OS_NAME currentOS = OS_NAME.get_OS_NAME();
	private String currentCommandID;

	/**
	 * Adds the LaunchCommand POJO to the internal list if it targets the
	 * current OS
	 * 
	 * @param commandKey
	 * @param launchCommandPOJO
	 * @return
	 */
	public LaunchCommandPOJO addLaunchCommandPOJOToList(String commandKey,
			LaunchCommandPOJO launchCommandPOJO) {
		if (commandsList == null) {
			commandsList = new LinkedHashMap<String, LaunchCommandPOJO>();
		}
		// Commands for another OS are dropped, so the map only ever holds entries for the current
		// OS. Null is returned both for a dropped command and for a new key.
		if (!currentOS.isSameOS(launchCommandPOJO.getOs())) {
			return null;
		}
		// Returns the entry previously stored under this key, which is replaced. LinkedHashMap
		// keeps first-insertion order, so a replaced key keeps its original position.
		return commandsList.put(commandKey, launchCommandPOJO);
	}

	/**
	 * Removes the command based on the index of the command
	 * 
	 * @param commandIndex
	 * @return
	 */
	public LaunchCommandPOJO removeCommand(int commandIndex) {
		return commandsList.remove(new ArrayList<String>(commandsList.keySet()).get(commandIndex));
	}

	/**
	 * Removes the command based on the commandID.
	 * 
	 * @param commandID
	 * @return
	 */
	public LaunchCommandPOJO removeCommand(String commandID) {
		return commandsList.remove(commandID);
	}

	/**
	 * Retrieves the command based on the commandID
	 * 
	 * @param commandID
	 * @return
	 */
	public LaunchCommandPOJO getCommandByID(String commandID) {
		return commandsList.get(commandID);
	}

	/**
	 * Returns the count of commands available
	 * 
	 * @return
	 */
	public int getNoOfCommands() {
		return commandsList.size();
	}

	public static boolean commandExists(String commandID) {
		return commandsList.containsKey(commandID);
	}

	/**
	 * True as soon as any one of the IDs is known. An empty set gives false.
	 */
	public static boolean commandExists(Set<String> commandIDs) {
		for (String commandID : commandIDs) {
			if (commandsList.containsKey(commandID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first command and all its details from the list
	 * 
	 * @return
	 */
	public LaunchCommandPOJO getFirstCommand() {
		// Throws NoSuchElementException when no command is stored.
		return commandsList.values().iterator().next();
	}

	/**
	 * Returns the current OS.
	 * 
	 * @return
	 */
	public static OS_NAME getOSName() {
		return currentOS;
	}

	/**
	 * Returns the currentLaunchCommandID
	 * 
	 * @return
	 */
	public String getCurrentLaunchCommandID() {
		return currentCommandID;
	}

	/**
	 * Sets the currentLaunchCommandID
	 * 
	 * @param currentCommandID
	 * @return false if no command with this ID exists
	 */
	public boolean setCurrentLaunchCommandID(String currentCommandID) {
		// An unknown ID leaves the current selection unchanged.
		if (!commandsList.keySet().contains(currentCommandID)) {
			return false;
		} else {
			this.currentCommandID = currentCommandID;
			return true;
		}

	}

	/**
	 * Returns the complete command with all placeholders filled in for the
	 * currentCommandID
	 * 
	 * @param resultFiles
	 * @return
	 */
	public String getCurrentCommand(List<File> resultFiles) {
		// Until an ID has been set, currentCommandID is null, and the map lookup hands null to the
		// factory.
		return launchCommandFactory.getCommand(commandsList.get(currentCommandID), resultFiles);
	}

	/**
	 * Sets the first command as the current selected one
	 * 
	 * @throws IllegalStateException
	 *             if no commands are present
	 */
	public void initFirstCommandAsSelected() throws IllegalStateException {
		// Picks the first key in insertion order, the same command getFirstCommand returns.
		if (commandsList.keySet().iterator().hasNext()) {
			currentCommandID = commandsList.keySet().iterator().next();
		} else {
			throw new IllegalStateException("No commands present.");
		}
	}
	
	public List<CommandSelectionElement> getDetailsOfLaunchCommands(){
		List<CommandSelectionElement> commandDetails= new ArrayList<CommandSelectionElement>();
		for(String commandID: commandsList.keySet()){
			commandDetails.add(new CommandSelectionElement(commandID, commandsList.get(commandID).getName(), commandsList.get(commandID).getDescription()));
		}
		return commandDetails;
		
	}
}

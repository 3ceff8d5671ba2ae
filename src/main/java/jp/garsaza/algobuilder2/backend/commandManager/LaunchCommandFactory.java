package jp.garsaza.algobuilder2.backend.commandManager;

import java.io.File;
import java.util.List;

/**
 * Fills the placeholders {1}, {2}, ... of a command with the names of the assigned input files, in
 * input order. The files are copied into the Resources folder and the command runs there, so only
 * their names are used. A placeholder whose file is not assigned yet stays as it is.
 */
public class LaunchCommandFactory {

	public String getCommand(LaunchCommandPOJO launchCommand, List<File> inputFiles) {
		if (launchCommand == null) {
			return "";
		}
		String command = launchCommand.getCommand();
		for (int i = 0; i < inputFiles.size(); i++) {
			if (inputFiles.get(i) != null) {
				command = command.replace("{" + (i + 1) + "}", inputFiles.get(i).getName());
			}
		}
		return command;
	}
}

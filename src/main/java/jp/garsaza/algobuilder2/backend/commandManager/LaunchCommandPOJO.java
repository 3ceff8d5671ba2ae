package jp.garsaza.algobuilder2.backend.commandManager;

/**
 * One entry of config/Commands.config, read by Jackson: the command's name, description, the OS it
 * runs on and the command line with its input placeholders.
 */
public class LaunchCommandPOJO {

	private String name;
	private String description;
	private String os;
	private String command;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}
}

package jp.garsaza.algobuilder2.ui.launcher;

/**
 * One entry of the command chooser: the command's id, name and description.
 */
public class CommandSelectionElement {

	private String id;
	private String name;
	private String description;

	public CommandSelectionElement(String id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}

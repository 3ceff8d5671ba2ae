package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer;

import java.io.File;

import javax.swing.JPanel;

import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;

/**
 * Base for panels that show a file and build Garuda discovery data. The constructor calls the
 * subclass hooks, so subclasses are set up before their own constructors run.
 */
public abstract class FileContentsDisplayPanel extends JPanel {

	private String discoveryRule;
	
	/**
	 * Panel constructor.
	 * 
	 * @param discoveryRuleName Unique discovery rule for panel.
	 */
	public FileContentsDisplayPanel(String discoveryRuleName) {
		// Stored first so that loadDisplayConfigFile can already read getDiscoveryRule().
		discoveryRule = discoveryRuleName;
		try {
			// Runs inside the superclass constructor, before subclass field initializers. A
			// subclass field set here must have no initializer, or that initializer would
			// overwrite it once this constructor returns.
			loadDisplayConfigFile();
		} catch (DisplayConfigFileDoesNotExistException e) {
			// Also runs before the subclass constructor body, so subclass components do not exist
			// yet.
			noDiscoveryRuleExists();
		}
	}
	
	/**
	 * Loads the display contents of a file into this panel.
	 *  
	 * @param f File to be loaded
	 */
	public abstract void loadFileContents(File f);
	
	/**
	 * Called when the panel needs to be cleared.
	 */
	public abstract void clearDisplay();

	/**
	 * Called when the file loaded was not compatible with the contents.
	 */
	public abstract void incompatibleFile();
	
	/**
	 * Override if command generation should be disabled in certain cases.
	 * Ex: Nothing is populated in the table.
	 * Default is enabled.
	 * @return True to enable command generation, false to disable.
	 */
	public boolean canLaunchCommand() {
		return true;
	}

	/**
	 * Called if no discovery rules exist. <br>
	 * Override to provide custom message and error handling for the specific Display Panel.
	 */
	protected abstract void noDiscoveryRuleExists();

	/**
	 * Attempts to load display config file, called by the constructor.
	 * @throws  DisplayConfigFileDoesNotExistException When the config file is not 
	 * found/read and initialized.
	 */
	protected abstract void loadDisplayConfigFile() 
			throws DisplayConfigFileDoesNotExistException;

	/**
	 * Get Unique Discovery Rule for panel.
	 * @return Discovery Rule name of panel.
	 */
	protected String getDiscoveryRule() {
		return discoveryRule;
	}

	/**
	 * Check if panel supports generating commands from Garuda.
	 * @return True is command generation supported, false otherwise.
	 */
	public abstract boolean canDiscoverFromGaruda();
	
	/**
	 * Only executed if {@link #canDiscoverFromGaruda()} returns true.
	 * Generates data or file to be sent to Garuda for symbol resolution.
	 * @return Returns {@link DiscoveryTouple} containing file name and file to be sent to Garuda.
	 * @throws NoDataGeneratedException Thrown if no data was generated and couldn't apply 
	 * required policies.
	 */
	public abstract DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException;
	
}

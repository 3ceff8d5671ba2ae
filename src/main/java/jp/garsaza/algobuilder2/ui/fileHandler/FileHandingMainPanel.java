/*
 * Builds a Swing panel with a top menu row (input and output tab labels, a discovery icon, a
 * two-sided toggle, help and dependencies icons) above a card area that swaps between an input
 * file viewer and an output file viewer. One JFileChooser is created first and handed to both
 * viewers. The viewers' callbacks, and the discovery click, are passed on to abstract methods a
 * subclass must supply. When an output element is selected, its display panel is stored in
 * selectedOutputElement, which both the discovery click and the toggle setup read. Switching to
 * the input tab hides the discovery controls again.
 */
package jp.garsaza.algobuilder2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuilder2.backend.recipe.RecipeFileAssignmentException;
import jp.garsaza.algobuilder2.ui.components.ToggleButton;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;

import org.apache.commons.io.FilenameUtils;

/**
 * This class manages the JComponents related to the file management: 
 * The displayed list of input and output file elements, the file chooser, 
 * recipe file assignment, file/data discovery, the help and dependencies 
 * buttons and the selected FileContentsDisplayPanel.
 */
public abstract class FileHandingMainPanel extends JPanel {
	
	/**TABS **/
	private JPanel tabContainerPanel;
	private InputFileViewerPanel inputFileViewerPanel;
	private TabSelectionLabel inputFilesLabel;
	private TabSelectionLabel outputFilesLabel;
	private OutputFileViewerPanel outputFileViewerPanel;
	
	/**a File CHOOSER: In order to share the currently active directory between input and output panel
	 * its initiated here befor passed to them **/
	private JFileChooser filechooser;
	
	/** DISCOVERY AND DATA preview PANELS **/
	private JLabel discoveryLabel;
	/**
	 * Set only by the output viewer's selection callback and null until the first selection; the
	 * discovery click in data mode and showDataDiscoveryButton both read it.
	 */
	private FileContentsDisplayPanel selectedOutputElement;
	/**
	 * The discovery click reads its selection: 1 discovers the selected output element's assigned
	 * file, 0 discovers the data of selectedOutputElement.
	 */
	private ToggleButton toggleButton;

	/**OTHER **/
	private JLabel helpLabel;
	private JLabel dependenciesLabel;
	
	/**
	 * A simple constructor
	 */
	public FileHandingMainPanel() {
		// Every field is assigned inside initElements, so the public methods rely on this call
		// having finished.
		initElements();
	}

	private void initElements() {
		this.setBackground(UIConfiguration.getBackgroundColor());	
		
		/** INIT filechooser **/
		filechooser = new JFileChooser();
		// Drops the catch-all filter, so the chooser offers only filters added to it later.
		filechooser.setAcceptAllFileFilterUsed(false);
		
		/**SETUP the UI **/
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Two rows: row 0 is the 41 pixel menu with weight 0, and row 1 has weight 1 and takes all
		// extra height for the card area; the trailing 0 and Double.MIN_VALUE entries add an empty
		// extra column and row.
		gridBagLayout.columnWidths = new int[] {0, 0};
		gridBagLayout.rowHeights = new int[] {41, 0, 0};
		gridBagLayout.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JPanel menuPanel = new JPanel();
		menuPanel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
		menuPanel.setBackground(UIConfiguration.getBackgroundColor());
		GridBagConstraints gbc_menuPanel = new GridBagConstraints();
		gbc_menuPanel.fill = GridBagConstraints.BOTH;
		gbc_menuPanel.gridx = 0;
		gbc_menuPanel.gridy = 0;
		add(menuPanel, gbc_menuPanel);
		GridBagLayout gbl_menuPanel = new GridBagLayout();
		// Only column 1 (the discovery label) has weight, so it absorbs spare width; the tab
		// labels stay at the left and the toggle, help and dependencies icons are pushed to the
		// right.
		gbl_menuPanel.columnWidths = new int[] {115, 46, 101, 0, 0, 0};
		gbl_menuPanel.rowHeights = new int[] {41, 0};
		gbl_menuPanel.columnWeights = new double[] {0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_menuPanel.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		menuPanel.setLayout(gbl_menuPanel);
		
		JPanel tabSelectPanel = new JPanel();
		GridBagConstraints gbc_tabSelectPanel = new GridBagConstraints();
		gbc_tabSelectPanel.fill = GridBagConstraints.VERTICAL;
		gbc_tabSelectPanel.anchor = GridBagConstraints.WEST;
		gbc_tabSelectPanel.insets = new Insets(0, 0, 0, 5);
		gbc_tabSelectPanel.gridx = 0;
		gbc_tabSelectPanel.gridy = 0;
		menuPanel.add(tabSelectPanel, gbc_tabSelectPanel);
		GridBagLayout layout = new GridBagLayout();
		layout.columnWidths = new int[]{47, 53, 0};
		layout.rowHeights = new int[]{15, 0};
		layout.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		layout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		tabSelectPanel.setLayout(layout);
		
		//outputFilesLabel
		outputFilesLabel = new TabSelectionLabel(UIConfiguration.getOutputTabTitle());
		outputFilesLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Clicking the tab that is already active does nothing, so the card switch and
				// label restyling run only on a real change.
				if(!outputFilesLabel.isSelected) {
					outputFileTabSelected();
				}
			}
		});
		
		//inputFilesLabel
		inputFilesLabel = new TabSelectionLabel(UIConfiguration.getInputTabTitle());
		// Starts selected to match the CardLayout, which shows its first added card (the input
		// viewer) until told otherwise.
		inputFilesLabel.select();
		GridBagConstraints gbc_lblInputFiles = new GridBagConstraints();
		gbc_lblInputFiles.fill = GridBagConstraints.BOTH;
		gbc_lblInputFiles.gridx = 0;
		gbc_lblInputFiles.gridy = 0;
		tabSelectPanel.add(inputFilesLabel, gbc_lblInputFiles);
		inputFilesLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				if(!inputFilesLabel.isSelected) {
					inputFileTabSelected();
				}
			}
		});
		
		GridBagConstraints gbc_outputFilesLabel = new GridBagConstraints();
		gbc_outputFilesLabel.fill = GridBagConstraints.VERTICAL;
		gbc_outputFilesLabel.anchor = GridBagConstraints.WEST;
		gbc_outputFilesLabel.gridx = 1;
		gbc_outputFilesLabel.gridy = 0;
		tabSelectPanel.add(outputFilesLabel, gbc_outputFilesLabel);
		
		//discoveryLabel
		discoveryLabel = new JLabel("");
		// Stays hidden until showDataDiscoveryButton runs while the output list has at least one
		// element.
		discoveryLabel.setVisible(false);
		discoveryLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// Any other selection value makes the click do nothing.
				if(toggleButton.getSelection() == 1) { //discover file
					FileManagerOutputElement fme = outputFileViewerPanel.getSelectedOutputFileElement();
					// Needs a selected element with an assigned file that exists on disk;
					// otherwise an error dialog is shown and no search starts.
					if(fme != null && fme.getAssignedFile() != null && fme.getAssignedFile().exists()) {
						garudaSearchInvoked(fme.getAssignedFile(), fme.getFileFormat());
					} else {
						JOptionPane.showMessageDialog(FileHandingMainPanel.this, "No file selected", "Discovery error", JOptionPane.ERROR_MESSAGE);
					}
				} else if(toggleButton.getSelection() == 0) { // discover data
					try {
						// Returns silently, with no dialog, when no output element has been
						// selected yet.
						if(selectedOutputElement == null) return;
						DiscoveryTouple dataToDiscover = selectedOutputElement.getDataToDiscover();
						// A null result starts no search, while NoDataGeneratedException is shown
						// to the user in an error dialog.
						if(dataToDiscover != null) {
							System.out.println(dataToDiscover.getFileFormat() + " " + dataToDiscover.getFileToDiscover().getName());
							garudaSearchInvoked(dataToDiscover.getFileToDiscover(), dataToDiscover.getFileFormat());
						}
					} catch (NoDataGeneratedException e) {
						JOptionPane.showMessageDialog(FileHandingMainPanel.this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
		discoveryLabel.setIcon(new ImageIcon(FileHandingMainPanel.class.getResource("/Icons/garIcon.png")));
		discoveryLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		GridBagConstraints gbc_discoveryLabel = new GridBagConstraints();
		gbc_discoveryLabel.insets = new Insets(5, 0, 0, 5);
		gbc_discoveryLabel.anchor = GridBagConstraints.NORTHEAST;
		// Anchored NORTHEAST inside the stretching column, so the icon sits at its right edge next
		// to the toggle.
		gbc_discoveryLabel.gridx = 1;
		gbc_discoveryLabel.gridy = 0;
		menuPanel.add(discoveryLabel, gbc_discoveryLabel);
		
		//toggle button
		toggleButton = new ToggleButton("File", "Data", UIConfiguration.getMainColor(), 
				UIConfiguration.getBackgroundColor(), UIConfiguration.getSecondaryColor());
		// Hidden until the output tab is shown with output elements present.
		toggleButton.setVisible(false);
		GridBagConstraints gbc_toggleButton = new GridBagConstraints();
		gbc_toggleButton.insets = new Insets(6, 5, 6, 5);
		gbc_toggleButton.fill = GridBagConstraints.BOTH;
		gbc_toggleButton.gridx = 2;
		gbc_toggleButton.gridy = 0;
		menuPanel.add(toggleButton, gbc_toggleButton);
		
		helpLabel = new JLabel("");
		helpLabel.setVisible(false);
		helpLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				try {
					// Opens the configured help file with the system's default application; an
					// IOException is only printed, and the user sees no dialog.
					Desktop.getDesktop().open(new File(UIConfiguration.getHelpFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			} });
		
		helpLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		helpLabel.setIcon(new ImageIcon(FileHandingMainPanel.class.getResource("/Icons/Help.png")));
		GridBagConstraints gbc_helpLabel = new GridBagConstraints();
		gbc_helpLabel.insets = new Insets(0, 0, 0, 5);
		gbc_helpLabel.gridx = 3;
		gbc_helpLabel.gridy = 0;
		menuPanel.add(helpLabel, gbc_helpLabel);
		
		dependenciesLabel = new JLabel("");
		dependenciesLabel.setVisible(false);
		dependenciesLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				try {
					// Same handling as the help icon, for the configured dependencies file.
					Desktop.getDesktop().open(new File(UIConfiguration.getDependenciesFile()));
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		dependenciesLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		dependenciesLabel.setIcon(new ImageIcon(FileHandingMainPanel.class.getResource("/Icons/dependencies.png")));
		GridBagConstraints gbc_dependenciesLabel = new GridBagConstraints();
		gbc_dependenciesLabel.insets = new Insets(0, 0, 0, 10);
		gbc_dependenciesLabel.gridx = 4;
		gbc_dependenciesLabel.gridy = 0;
		menuPanel.add(dependenciesLabel, gbc_dependenciesLabel);
				
		tabContainerPanel = new JPanel();
		tabContainerPanel.setBackground(UIConfiguration.getBackgroundColor());
		GridBagConstraints gbc_tabContainerPanel = new GridBagConstraints();
		gbc_tabContainerPanel.fill = GridBagConstraints.BOTH;
		gbc_tabContainerPanel.gridx = 0;
		gbc_tabContainerPanel.gridy = 1;
		add(tabContainerPanel, gbc_tabContainerPanel);
		// The card names used below must match the strings passed to switchviewPanel by the two
		// tab methods.
		tabContainerPanel.setLayout(new CardLayout(0, 0));
		
		// INPUT FILE VIEWER PANEL
		inputFileViewerPanel = new InputFileViewerPanel(filechooser) {
			@Override
			public void inputFileUpdateEvent() {
				inputFilePanelUpdated();
			} };
		tabContainerPanel.add(inputFileViewerPanel, "inputFilesComponent");
		
		// OUTPUT FILE VIEWER PANEL
		outputFileViewerPanel = new OutputFileViewerPanel(filechooser) {
			@Override
			public void outputFileSelectionChanged(FileContentsDisplayPanel filecontentDisplayPanel) {
				// Stored before the toggle is refreshed, so showDataDiscoveryButton checks the
				// newly selected element.
				selectedOutputElement = filecontentDisplayPanel;
				showDataDiscoveryButton();
			}
			@Override
			public void saveHistoryPressed(File historyFile) {
				// Forwards the chosen history file to the abstract initSaveHistoryPressed.
				initSaveHistoryPressed(historyFile); 
			}};
		tabContainerPanel.add(outputFileViewerPanel, "outputFilesComponent");
		
	};
	
	/**
	 * Adds an element to the displayed input file list
	 * @param ime
	 */
	public void addInputFileManagerElement(FileManagerInputElement ime) {
		inputFileViewerPanel.addFileElementToList(ime);
	}
	
	/**
	 * Adds an element to the displayed output file list
	 * @param omo
	 */
	public void addOutputFileManagerElement(FileManagerOutputElement omo) {
		outputFileViewerPanel.addFileElementToList(omo);		
	}
	
	private void switchviewPanel(String constraintString) {
		// show() lays the panel out. The launch and process threads call this too, and a layout
		// there can deadlock with a viewer setting its text on the event thread, so it runs there.
		SwingUtilities.invokeLater(() -> ((CardLayout)tabContainerPanel.getLayout()).show(tabContainerPanel, constraintString));
	}

	/**
	 * Resets the file display list
	 */
	public void clearOutputFileDisplayEntries() {
		// Clears the output list and disables its history button as well.
		outputFileViewerPanel.clearEntries();
		outputFileViewerPanel.disableHistoryButton();
	}
	
	/**
	 * Resets the file display list
	 */
	public void clearInputFileDisplayEntries() {
		inputFileViewerPanel.clearEntries();
	}

	/**
	 * Used to assign an incoming input file to a display element
	 */
	public void assignIncomingFileToInput(File assignedFile, String fileType) {
		// After the file is assigned, the input tab is shown, which also hides the discovery
		// controls.
		inputFileViewerPanel.assignIncomingFile(assignedFile, fileType);
		inputFileTabSelected();
	}
	
	/**
	 * Looks up the input element by index in the viewer's current list, then checks extension and
	 * format, and only then assigns; each failed check throws RecipeFileAssignmentException and
	 * leaves the element untouched. Example: an element with extension "csv" and format "table"
	 * accepts "data.CSV" with fileType "TABLE", because both comparisons ignore case; "data.txt"
	 * throws with "txt index: 2" for index 2.
	 */
	public void assignIncomingRecipeToInput(File assignedFile, int fileElementIndex, String fileType) throws RecipeFileAssignmentException {

		FileManagerInputElement FMME = null;
		try {
			// With three elements, index 3 or any negative index raises IndexOutOfBoundsException,
			// which is rethrown as the recipe exception.
			FMME = inputFileViewerPanel.getCurrentFileManagerInputElements().get(fileElementIndex);
		} catch(IndexOutOfBoundsException ex) {
			throw new RecipeFileAssignmentException("Index of input element for recipe is out of bounds: " + 
					fileElementIndex);
		}
		
		//check matching of file extension
		if(!FMME.getFileExtension().equalsIgnoreCase(FilenameUtils.getExtension(assignedFile.getName()) )) {
			throw new RecipeFileAssignmentException("Missmatch between file extension of incoming Recipe file and input element: " + 
					FilenameUtils.getExtension(assignedFile.getName()) + " index: " + fileElementIndex);
		}
		
		//check matching of fileformat
		if(!FMME.getFileFormat().equalsIgnoreCase(fileType)) {
			throw new RecipeFileAssignmentException("Missmatch between fileformat of incoming Recipe file and input element: " + 
					fileType + " index: " + fileElementIndex);
		}
		
		//assign file
		inputFileViewerPanel.assignFileToElement(assignedFile, FMME);
	}

	private void showDataDiscoveryButton() {
		// With no output elements the method returns early, and the discovery controls keep
		// whatever visibility they already had.
		if(outputFileViewerPanel.getNoOfElements() == 0) return;
		discoveryLabel.setVisible(true);
		toggleButton.setVisible(true);
		// Both sides are re-enabled first, so each new selection starts from a full toggle; side
		// 0, which the click handler treats as data discovery, is then disabled when the selected
		// element cannot be discovered. With no selection both sides stay enabled.
		toggleButton.enableAll();
		if(selectedOutputElement != null && !selectedOutputElement.canDiscoverFromGaruda()) {
			toggleButton.disableSide(0);
		}
	}
	
	/**
	 * Called by the discovery click with the file to search and its format, taken from the output
	 * element or from the display panel's discovery data.
	 */
	public abstract void garudaSearchInvoked(File file, String fileType);
	
	public void inputFileTabSelected() {
		// The card change is queued on the event thread, while the hiding and label styling below
		// run on the calling thread straight away.
		switchviewPanel("inputFilesComponent");
		discoveryLabel.setVisible(false);
		toggleButton.setVisible(false);
		inputFilesLabel.select();
		outputFilesLabel.deselect();
	}
	
	public void outputFileTabSelected() {
		switchviewPanel("outputFilesComponent");
		// Shows the discovery icon and toggle only when the output list has elements.
		showDataDiscoveryButton();
		inputFilesLabel.deselect();
		outputFilesLabel.select();
	}
	
	/**
	 * Checks whether all input files are assigned
	 */
	public boolean allInputFilesAssigned() {
		// Delegates to the input viewer.
		return inputFileViewerPanel.allAssigned();
	}
	
	/**
	 * Checks whether all input elements allow a launch
	 */
	public boolean allInputElementsAllowLaunch() {
		return inputFileViewerPanel.inputElementsAllowLaunch();
	}
	
	/**
	 * Sets the visibility of the help button
	 * @param isVisible
	 */
	public void setHelpFileVisible(boolean isVisible) {
		helpLabel.setVisible(isVisible);
	}
	
	/**
	 * Sets the visibility of the dependencies button
	 * @param isVisible
	 */
	public void setDependenciesFileVisible(boolean isVisible) {
		dependenciesLabel.setVisible(isVisible);
	}
	
	/**
	 * Called whenever the input viewer reports an update through inputFileUpdateEvent.
	 */
	public abstract void inputFilePanelUpdated();
	
	/**
	 * Called with the file the output viewer passes when its save-history action fires.
	 */
	public abstract void initSaveHistoryPressed(File historyFile);
	
	public List<FileManagerInputElement> getCurrentInputFileList(){
		// This is the same list that assignIncomingRecipeToInput indexes into, so recipe indices
		// count positions in this list.
		return inputFileViewerPanel.getCurrentFileManagerInputElements();
	}
	
	/**
	 * this little JLabel is used as a tab selection button: Clicking on them
	 * switches the displayed panels.
	 */
	private class TabSelectionLabel extends JLabel {
		/**
		 * The outer panel's tab click handlers read this field directly to skip clicks on the
		 * active tab.
		 */
		private boolean isSelected = false;
		
		public TabSelectionLabel(String title) {
			// Two spaces on each side pad the title inside the opaque label.
			super("  " + title + "  ");
			setForeground(UIConfiguration.getMainColor());
			setFont(new Font(UIConfiguration.getFontName(), Font.BOLD, 13));
			this.setBackground(UIConfiguration.getBackgroundColor());
			setOpaque(true);
			// A one pixel right border draws the divider between adjacent tab labels.
			setBorder(new MatteBorder(0, 0, 0, 1, UIConfiguration.getMainColor()));
			// Hover colouring applies only to unselected labels; a selected label keeps its
			// inverted colours while the mouse enters or leaves it.
			this.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseExited(MouseEvent arg0) {
					if(!isSelected) {
						TabSelectionLabel.this.setBackground(UIConfiguration.getBackgroundColor());
						TabSelectionLabel.this.setForeground(UIConfiguration.getMainColor());
					}
				}
				@Override
				public void mouseEntered(MouseEvent arg0) {
					if(!isSelected) {
						TabSelectionLabel.this.setForeground(UIConfiguration.getMainColor());
						TabSelectionLabel.this.setBackground(UIConfiguration.getSecondaryColor());
					}
				}
			});
		}
		
		public boolean isSelected() {
			return isSelected;
		}
		
		/**
		 * Inverts the colours, using the main colour as background and the background colour as
		 * text, to mark the active tab.
		 */
		public void select() {
			isSelected = true;
			setBackground(UIConfiguration.getMainColor());
			setForeground(UIConfiguration.getBackgroundColor());
		}
		
		public void deselect() {
			// Restores the unselected colours, the same ones used when the mouse leaves an
			// unselected label.
			isSelected = false;
			setBackground(UIConfiguration.getBackgroundColor());
			setForeground(UIConfiguration.getMainColor());
		}
		
	}
}

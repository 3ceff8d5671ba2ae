package jp.garsaza.algobuilder2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.visualComponentManager.VisualComponentMapper;

import org.apache.commons.io.FilenameUtils;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

/**
 * Input Panel to be imbedded in the UI. This composite element is to allow the
 * rendering and modification of tab files used during workflow execution. Note
 * that no backend functionality is implemented here beyond simple composite
 * element construction. What is displayed in this class is the result of the
 * FileManager class operations.
 * 
 *
 */
public abstract class InputFileViewerPanel extends JSplitPane{

	//prefix of the card names used for the input file viewers
	private final String FILE_VIEWER_INCEMENT_ID = "InputIncrementation";

	private JList<FileManagerInputElement> fileViewList;//List of inputs
	private DefaultListModel<FileManagerInputElement> fileListModel;
	private JFileChooser filechooser;

	//parameter template for the internal panel creation
	private static final Class[] PARAMETER_LIST= {String.class};

	//card layout panel holding one file viewer per input in the fileViewList
	private JPanel fileListViewerElementPanel;

	/**
	 * @wbp.parser.constructor
	 */
	public InputFileViewerPanel(JFileChooser filechooser) {//constructor takes in a file chooser. This is used for manual assignment. for incoming file assignment, use the assignIncomingFile method
		super();
		setBorder(null);
		this.filechooser = filechooser;
		initElements();
	}

	private void initElements(){
		//setup components for the JSPlitPane
		((BasicSplitPaneUI) this.getUI()).getDivider().setDividerSize(3);
		((BasicSplitPaneUI) this.getUI()).getDivider().setBorder(new LineBorder(UIConfiguration.getMainColor(), 2));//changing the divider color. color value will read from a static class

		setBackground(UIConfiguration.getBackgroundColor());//read from configuration

		fileViewList = new JList<FileManagerInputElement>();
		fileViewList.setBorder(null);
		fileViewList.setCellRenderer(new InputFileListRenderer());//rendering controlled by external class
		fileViewList.addMouseListener(new MouseAdapter() {//double click opens the file chooser for the selected entry
			@Override
			public void mouseClicked(MouseEvent e){
				if(e.getClickCount() == 2 && fileViewList.getSelectedIndex() != -1){//rerouting to file choose
					// Entries that take no file never open the chooser.
					if(fileViewList.getModel().getElementAt(fileViewList.getSelectedIndex()).isNoFileAssignment()){
						return;
					}
					filechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);//can only choose files. no folders
					filechooser.resetChoosableFileFilters();//default configuration
					// An empty path clears the file chosen in an earlier dialog.
					filechooser.setSelectedFile(new File(""));//removes the previously chosen file.
					FileFilter f = new FileFilter() {
						@Override
						public String getDescription() {
							return fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileFormat() + " (" + fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension() + ")";
						}
						@Override
						public boolean accept(File file) {
							// Directories stay visible so the user can navigate. The extension is
							// read from the current selection each time the filter runs.
							return file.isDirectory() || FilenameUtils.getExtension(file.getName()).equalsIgnoreCase(fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension());
						}
					};
					filechooser.addChoosableFileFilter(f);
					// The filter is registered first so it appears in the chooser's filter list,
					// then made active.
					filechooser.setFileFilter(f);

					if(filechooser.showOpenDialog(InputFileViewerPanel.this) == JFileChooser.APPROVE_OPTION){
						assignFileToElement(filechooser.getSelectedFile(), fileViewList.getSelectedIndex());//assign the file to whatever is selected in the list when the mouse is clicked
					}
				}
			}
		});
		fileViewList.getSelectionModel().addListSelectionListener(new ListSelectionListener(){//when an element is selected
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) {//ignore intermediate selection changes
					return;
				}
				// A selected index i shows card i+1. When the selection is cleared, the index is
				// -1 and "InputIncrementation0" names no card, so CardLayout.show leaves the
				// current card showing.
				switchviewPanel(FILE_VIEWER_INCEMENT_ID + (fileViewList.getSelectedIndex()+1));//switch visualization to corresponding UI element
			}
		});
		fileViewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);//only single selection allowed

		fileListModel = new DefaultListModel<FileManagerInputElement> ();
		fileViewList.setModel(fileListModel);

		JScrollPane scrollPane = new JScrollPane(fileViewList);//adds the scroll bar for list selection
		scrollPane.setBorder(null);//there is no further use for border here.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBar(new FlatCoffeeSolidScrollBar(JScrollBar.VERTICAL, UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor(), 8));//thin scroll bar
		setLeftComponent(scrollPane);

		fileListViewerElementPanel = new JPanel();//fileListViewerPanel is the panel holding all input file viewers. 
		fileListViewerElementPanel.setBackground(UIConfiguration.getBackgroundColor());
		setRightComponent(fileListViewerElementPanel);
		fileListViewerElementPanel.setLayout(new CardLayout(0, 0));

	}

	/**
	 * Add an input element to the list. This method will pull a matching input display component from
	 * the visual component manager and display it in the file input viewer panel. 
	 * @param "newElement" - new input element to add (with the location of the relevant component to be drawn when the tab is clicked
	 */
	public void addFileElementToList(FileManagerInputElement newElement){
		// An element already in the list, by equals, is not added a second time.
		if(fileListModel.contains(newElement)){
			return;
		}

		// The model and the card panel are changed on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fileListModel.addElement(newElement);
				FileContentsDisplayPanel newDisplay = null;
				try {
					String[] initParameterList = {newElement.getDiscoveryRuleId()};
					// The viewer class must have a public constructor taking a single String, and
					// it receives the discovery rule id. Reflection failures are only printed.
					newDisplay = VisualComponentMapper.getInstance().getVisualComponent(newElement.getViewerElement()).getConstructor(PARAMETER_LIST).newInstance(initParameterList);
					// Card names are the prefix plus the element's 1-based position. The element
					// was added to the model just above, so getSize() is its index plus one; the
					// third element gets "InputIncrementation3". The selection listener relies on this
					// numbering, so keep addElement before this call.
					fileListViewerElementPanel.add(newDisplay, FILE_VIEWER_INCEMENT_ID + fileListModel.getSize());
					if (newElement.getAssignedFile() != null) {
						newDisplay.loadFileContents(newElement.getAssignedFile());
					}
					// The list keeps at least its current width plus 5 pixels. A location of -1
					// re-lays out the divider from the preferred sizes.
					leftComponent.setMinimumSize(new Dimension(fileViewList.getWidth() + 5, 0));
					setDividerLocation(-1);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void assignFileToElement(File file, int id){
		assignFileToElement(file, fileListModel.getElementAt(id));
	}

	/**
	 * Method used for assigning a file to the given input panel element
	 * @param "file" - file to assign
	 * @param "element" - input element to assign the file to
	 */
	protected void assignFileToElement(File file, FileManagerInputElement element){
		// A file with the wrong extension only triggers the visible viewer's error, and the
		// element keeps its previous file.
		if(!element.getFileExtension().equalsIgnoreCase(FilenameUtils.getExtension(file.getName()))){
			this.getVisiblePanel().incompatibleFile();//throw incompatible file error
			return;
		}
		// Selecting the element fires the selection listener, which switches the card. That makes
		// getVisiblePanel return this element's viewer before loading, so this must stay before
		// loadFileContents.
		fileViewList.setSelectedValue(element, true);
		element.setAssignedFile(file);
		this.getVisiblePanel().loadFileContents(element.getAssignedFile());
		// Subclasses are notified only after a successful assignment.
		this.inputFileUpdateEvent();
	}

	/**
	 * Method for automatic assignment of an incoming file based on its extension
	 * This method is used to update the matching tab with the incoming information
	 * @param "file" - file to assign
	 * @param "assignPhrase" - phrase which informed the assignment of the file in question
	 */
	public void assignIncomingFile(File file, String assignPhrase){//assign an incoming file to the input panel based on file format restrictions. if there are multiple potential targets, a query dialog pops up.
		List<FileManagerInputElement> availableInputs = new ArrayList<FileManagerInputElement>();
		Enumeration<FileManagerInputElement> en = fileListModel.elements();
		while(en.hasMoreElements()){//preprocess to check if the input file can be assigned
			FileManagerInputElement temp = en.nextElement();
			// Elements flagged as taking no file are never candidates, and extensions match
			// case-insensitively, so "data.TSV" fits "tsv".
			if(!temp.isNoFileAssignment() && temp.getFileExtension().equalsIgnoreCase(FilenameUtils.getExtension(file.getName()))){
				availableInputs.add(temp);
			}
		}
		// With no matching input, the file is dropped silently.
		if(availableInputs.size() == 1){//only one available choice
			this.assignFileToElement(file, availableInputs.get(0));
		} else if(availableInputs.size() > 1){//more than one available choice. ask for specification
			List<String> entryList = new ArrayList<String>();
			for(FileManagerInputElement i: availableInputs){
				entryList.add(i.getFileDisplayName());
			}
			String selectedFileName = (String) JOptionPane.showInputDialog(this, 
					"Please select the input tab to be assigned.", 
					"Assign file  " + file.getName(), 
					JOptionPane.QUESTION_MESSAGE, 
					null, 
					entryList.toArray(new String[0]), 
					entryList.get(0));

			if(selectedFileName == null){//pressed cancel -> stop assignment
				return;
			} else {
				// The display name is mapped back to its element by position. entryList and
				// availableInputs are built in the same order, and if two tabs share a name, the
				// first one wins.
				for(int j = 0; j < entryList.size(); j++){
					if(entryList.get(j).equals(selectedFileName)){
						assignFileToElement(file, availableInputs.get(j));
						break;
					}
				}
			}
		}
	}

	private void switchviewPanel(String incrementation){//switch to a given tab. "incrementation" is the card name of the corresponding input element
		CardLayout layout = (CardLayout) fileListViewerElementPanel.getLayout();
		layout.show(fileListViewerElementPanel, incrementation);
	}

	//return the currently visible panel for invoking editor actions
	private FileContentsDisplayPanel getVisiblePanel(){
		// CardLayout keeps only the current card visible, so the first visible viewer is the one
		// on screen. This returns null when no cards exist.
		for(Component c:fileListViewerElementPanel.getComponents()){
			if(c.isVisible() && c instanceof FileContentsDisplayPanel){
				return (FileContentsDisplayPanel) c;
			}
		}
		return null;//this case should not happen in the real program as long as one tab is added to init
	}

	//return the current no of entries displayed in the panel
	public int getNoOfElements(){
		return fileListModel.getSize();
	}

	//returns a list of the file manager input elements currently held by this Panel
	public List<FileManagerInputElement> getCurrentFileManagerInputElements(){
		List<FileManagerInputElement> fileManagerItms = new ArrayList<FileManagerInputElement>();
		// The returned list is a new ArrayList, so changing it does not change the model.
		for(int i = 0; i < fileListModel.size(); i++){
			fileManagerItms.add(fileListModel.getElementAt(i));
		}
		return fileManagerItms;
	}

	/**
	 * Erase the file viewer. this is called when the workflow is changed on the UI.
	 */
	public void clearEntries(){
		// The list entries and the viewer cards are removed, each card with its contents cleared.
		fileListModel.clear();
		for(Component c : fileListViewerElementPanel.getComponents()){
			if(c instanceof FileContentsDisplayPanel){
				((FileContentsDisplayPanel)c).clearDisplay();
			}
		}
		fileListViewerElementPanel.removeAll();
		// This collapses the divider almost fully to the left.
		setDividerLocation(5);
	}

	public abstract void inputFileUpdateEvent();


	/**
	 * Method for checking command sanity. This will return true if all input elements of the workflow are assigned files,
	 * and false if there are unassigned inputs. 
	 * @return true if every input that needs a file has one assigned
	 */
	public boolean allAssigned(){
		for(int i = 0; i < fileListModel.getSize(); i++){
			// Inputs flagged as taking no file count as assigned. An empty list returns true.
			if(fileListModel.get(i).getAssignedFile() == null && !fileListModel.get(i).isNoFileAssignment()){//no file


				return false;
			}
		}
		return true;
	}

	public boolean inputElementsAllowLaunch() {
		Component[] viewerComponents = fileListViewerElementPanel.getComponents();
		for(Component c:viewerComponents){
			// Every card is cast, which holds because only FileContentsDisplayPanel instances are
			// added in addFileElementToList. With no cards, launching is allowed.
			if(!((FileContentsDisplayPanel)c).canLaunchCommand()){
				return false;
			}
		}
		return true;
	}
}

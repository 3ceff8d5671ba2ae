/*
 * Shows a program's output files as a split pane: a list of output elements on the left and, on
 * the right, a card-layout stack holding one display panel per element. Each added element gets a
 * display panel built by reflection from the class that VisualComponentMapper returns, and the
 * panel is registered under a card name made from a fixed prefix plus the element's 1-based
 * position. Selecting a list row shows the card with the matching name and reports the visible
 * panel to the subclass. Double-clicking a row copies its assigned file to a location the user
 * picks, and the "Save Results" button asks for a directory and hands a zip path to the subclass.
 */
package jp.garsaza.algobuilder2.ui.fileHandler;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;

import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuilder2.ui.visualComponentManager.VisualComponentMapper;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.flatcoffee.ui.button.FlatCoffeeRoundedButton;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

public abstract class OutputFileViewerPanel extends JSplitPane {

	/**
	 * Prefix for card names; a card's full name is this prefix followed by the list size right
	 * after its element was added, so the first element's card ends in 1.
	 */
	private final String FILE_VIEWER_INCEMENT_ID = "OutputIncrementation";

	/**
	 * Built lazily by createViewList on the first addFileElementToList call and null until then,
	 * so methods that read it need at least one element added first.
	 */
	private JList<FileManagerOutputElement> fileViewList;
	/**
	 * Shared backing model: the list displays it, and its size drives the card naming.
	 */
	private DefaultListModel<FileManagerOutputElement> fileListModel;
	private JPanel midPanel;
	/**
	 * Constructor signature every display panel class must offer: a single String, which receives
	 * the element's discovery rule id.
	 */
	private static final Class[] PARAMETER_LIST = new Class[] { String.class };
	/**
	 * Chooser supplied by the caller and reused for single-file saves; its filters are replaced on
	 * each double-click.
	 */
	private JFileChooser fileSavechooser;
	/**
	 * Separate chooser used only to pick the directory for the results zip.
	 */
	private JFileChooser zipSavechooser;
	/**
	 * Right-hand container using CardLayout; it holds the display panels, one per successfully
	 * created element.
	 */
	private JPanel fileListViewerElementPanel;
	private JScrollPane listScrollPane;
	private FlatCoffeeRoundedButton saveHistoryButton;

	/**
	 * The file chooser passed in is kept for single-file saves, while a new chooser is made for
	 * the zip directory.
	 */
	public OutputFileViewerPanel(JFileChooser fileChooser) {

		fileSavechooser = fileChooser;
		zipSavechooser = new JFileChooser();

		initElements();
	}

	private void initElements() {
		((BasicSplitPaneUI) this.getUI()).getDivider().setDividerSize(3);
		((BasicSplitPaneUI) this.getUI()).getDivider().setBorder(new LineBorder(UIConfiguration.getMainColor(), 2));
		this.setBorder(null);
		this.setBackground(UIConfiguration.getBackgroundColor());
		// The model exists from construction even though the JList that shows it is created later.
		fileListModel = new DefaultListModel<FileManagerOutputElement>(); // default
																			// list
																			// model
																			// initialize

		JPanel leftPanel = new JPanel();
		leftPanel.setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gblLeftPanel = new GridBagLayout();
		// One 125-pixel column; row 0 (the list) takes all extra height, and row 1 (the button)
		// keeps its own height.
		gblLeftPanel.columnWidths = new int[] { 125, 0 };
		gblLeftPanel.rowHeights = new int[] { 1, 0, 0 };
		gblLeftPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gblLeftPanel.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		leftPanel.setLayout(gblLeftPanel);
		this.setLeftComponent(leftPanel);

		listScrollPane = new JScrollPane();
		listScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		listScrollPane.setBorder(null);
		listScrollPane.getViewport().setBackground(UIConfiguration.getBackgroundColor());
		listScrollPane.setVerticalScrollBar(
				new FlatCoffeeSolidScrollBar(JScrollBar.VERTICAL, UIConfiguration.getMainColor(),
						UIConfiguration.getBackgroundColor(), 8));

		GridBagConstraints gblcListscrollPane = new GridBagConstraints();
		gblcListscrollPane.fill = GridBagConstraints.BOTH;
		gblcListscrollPane.insets = new Insets(0, 0, 5, 0);
		gblcListscrollPane.gridx = 0;
		gblcListscrollPane.gridy = 0;
		leftPanel.add(listScrollPane, gblcListscrollPane);

		// add buttons
		saveHistoryButton = new FlatCoffeeRoundedButton("Save Results", UIConfiguration.getMainColor(),
				UIConfiguration.getBackgroundColor());
		// Starts hidden and disabled; enableHistoryButton changes only the enabled state, not
		// visibility.
		saveHistoryButton.setVisible(false);
		saveHistoryButton.setEnabled(false);

		saveHistoryButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				zipSavechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// The zip name joins the UI title and the current time with an underscore, for
				// example title "AB" gives "AB_<time>.zip".
				String zipFileName = UIConfiguration.getTitle() + "_" + TextTools.getCurrentTime() + ".zip";
				zipSavechooser.setSelectedFile(new File(FileManagerConstants.USER_FOLDER_LOCATION));
				int saveDialogOption = zipSavechooser.showSaveDialog(OutputFileViewerPanel.this);

				if (saveDialogOption == JFileChooser.APPROVE_OPTION) {
					// The chosen path is a directory (DIRECTORIES_ONLY), so the zip file name is
					// appended to it with the system separator before the subclass receives it.
					saveHistoryPressed(new File(zipSavechooser.getSelectedFile().getAbsolutePath()
							+ FileManagerConstants.SYSTEM_FILE_SEPARATOR + zipFileName));
				}
			}
		});

		GridBagConstraints gblcBtnSaveHistory = new GridBagConstraints();
		gblcBtnSaveHistory.anchor = GridBagConstraints.WEST;
		gblcBtnSaveHistory.insets = new Insets(0, 5, 3, 5); // top, left, bottom,
															// right
		gblcBtnSaveHistory.gridx = 0;
		gblcBtnSaveHistory.gridy = 1;
		leftPanel.add(saveHistoryButton, gblcBtnSaveHistory);

		fileListViewerElementPanel = new JPanel();
		fileListViewerElementPanel.setBackground(UIConfiguration.getBackgroundColor());

		this.setRightComponent(fileListViewerElementPanel);
		fileListViewerElementPanel.setLayout(new CardLayout(0, 0));
	}

	public void addFileElementToList(FileManagerOutputElement element) {

		// The list is created and put into the scroll pane on the first call only; later calls
		// reuse it.
		if (fileViewList == null) {
			createViewList();

			listScrollPane.setViewportView(fileViewList);

		}

		// Everything that touches the model, the cards and the layout is queued onto the Swing
		// event thread.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				fileListModel.addElement(element); // add element to list
				String[] parameters = new String[] { element.getDiscoveryRuleId() };
				FileContentsDisplayPanel panel = null;
				try {

					// Looks up the panel class for this element's viewer type and calls its
					// one-String constructor with the discovery rule id; any reflection failure is
					// printed and no card is added.
					panel = VisualComponentMapper.getInstance()
							.getVisualComponent(element.getViewerElement()).getConstructor(PARAMETER_LIST)
							.newInstance(parameters);
					// The card name uses the size after the add above, so the element at index i
					// gets the name ending in i+1, matching the lookup in the selection listener.
					fileListViewerElementPanel.add(panel, FILE_VIEWER_INCEMENT_ID + fileListModel.getSize());
					if (element.getAssignedFile() != null) {
						// Panels other than GDefaultDisplayPanel compare the declared extension
						// with the real one, ignoring case: declared "csv" and file "out.CSV"
						// load, but declared "csv" and file "out.txt" mark the panel incompatible.
						// A GDefaultDisplayPanel always loads the file.
						if (!(panel instanceof GDefaultDisplayPanel)) {
							// check for discrepency between actual file extension and element extension
							if (!element.getFileExtension().equalsIgnoreCase(
									FilenameUtils.getExtension(element.getAssignedFile().getName())))
								panel.incompatibleFile();
							else
								panel.loadFileContents(element.getAssignedFile());
						} else {
							panel.loadFileContents(element.getAssignedFile());
						}
					}

					System.out.println("fileView List width: " + fileViewList.getWidth());
					System.out.println("leftComponent width: " + fileViewList.getWidth());
					// Once the list is at least 120 pixels wide, the left side's minimum width is
					// set to the list width plus 5, so a 150-pixel list gives 155.
					if (fileViewList.getWidth() >= 120) {
						OutputFileViewerPanel.this.getLeftComponent()
								.setMinimumSize(new Dimension(fileViewList.getWidth() + 5, 0));
					}

					// Passing -1 lets the split pane place the divider itself instead of at a
					// fixed pixel position.
					OutputFileViewerPanel.this.setDividerLocation(-1);

					// Auto-selecting the first row fires the selection listener, which shows that
					// row's card.
					selectFirstIfNoSelection();
					enableHistoryButton();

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
				} catch (NullPointerException e) {

					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * CardLayout.show does nothing when no card has the given name.
	 */
	private void switchviewPanel(String panelName) {
		CardLayout cl = (CardLayout) fileListViewerElementPanel.getLayout();
		cl.show(fileListViewerElementPanel, panelName);
	}

	private FileContentsDisplayPanel getVisiblePanel() {
		for (Component comp : fileListViewerElementPanel.getComponents())
			if (comp.isVisible() && comp instanceof FileContentsDisplayPanel)
				return (FileContentsDisplayPanel) comp;

		return null;
	}

	public int getNoOfElements() {
		return fileListModel.getSize();
	}

	/**
	 * The model is emptied at once, but the display panels stay in the card container; each is
	 * only told to clear its display on the event thread.
	 */
	public void clearEntries() {
		fileListModel.clear();
		System.out.println("list model entries cleared");
		for (Component comp : fileListViewerElementPanel.getComponents()) {

			if (comp instanceof FileContentsDisplayPanel) {
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						((FileContentsDisplayPanel) comp).clearDisplay();

					}
				});
			}
		}
		System.out.println(" view elements removed");
	}

	/**
	 * This assumes the list already exists, so it must not be called before the first element has
	 * been added.
	 */
	public void selectFirstIfNoSelection() {
		if (fileListModel.getSize() > 0 && fileViewList.getSelectedIndex() == -1)
			fileViewList.setSelectedIndex(0);
	}

	/**
	 * Returns null when no row is selected.
	 */
	public FileManagerOutputElement getSelectedOutputFileElement() {
		return fileViewList.getSelectedValue();
	}

	/**
	 * CardLayout keeps only the shown card visible, so the first visible display panel is the
	 * current card; returns null when the container has none.
	 */
	private FileContentsDisplayPanel getSelectedFileContentsDisplayPanel() {
		for (Component comp : fileListViewerElementPanel.getComponents()) {
			if (comp instanceof FileContentsDisplayPanel && comp.isVisible()) {
				return (FileContentsDisplayPanel) comp;
			}
		}
		return null;
	}

	/** Creates the list for output file selection */
	private void createViewList() {

		fileViewList = new JList<FileManagerOutputElement>();

		fileViewList.setCellRenderer(new OuputFileListRenderer());
		fileViewList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				// Acts only on a double-click with a row selected, since every step below reads
				// the selected element.
				if (event.getClickCount() == 2 && fileViewList.getSelectedIndex() != -1) {
					// Old filters are removed first so that only the selected element's format is
					// offered, for example format "Text" with extension "txt" is described as
					// "Text (txt)".
					for (FileFilter filter : fileSavechooser.getChoosableFileFilters())
						fileSavechooser.removeChoosableFileFilter(filter);
					fileSavechooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileSavechooser.addChoosableFileFilter(new FileFilter() {

						@Override
						public String getDescription() {
							return fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileFormat() + " ("
									+ fileListModel.getElementAt(fileViewList.getSelectedIndex()).getFileExtension()
									+ ")";
						}

						@Override
						public boolean accept(File f) {
							// Directories stay accepted so the user can move through folders;
							// files must match the element's extension, ignoring case.
							return f.isDirectory() || FilenameUtils.getExtension(f.getName()).equalsIgnoreCase(fileListModel
									.getElementAt(fileViewList.getSelectedIndex()).getFileExtension());
						}
					});
					// Suggests saving under the assigned file's own name in the chooser's current
					// directory.
					fileSavechooser.setSelectedFile(new File(fileSavechooser.getCurrentDirectory().getAbsolutePath()
							+ FileManagerConstants.SYSTEM_FILE_SEPARATOR + fileListModel
									.getElementAt(fileViewList.getSelectedIndex()).getAssignedFile().getName()));
					int saveDialogOption = fileSavechooser.showSaveDialog(OutputFileViewerPanel.this);

					if (saveDialogOption == JFileChooser.APPROVE_OPTION) {
						// Save the file
						try (InputStream is = new FileInputStream(
									fileListModel.getElementAt(fileViewList.getSelectedIndex()).getAssignedFile());
								OutputStream out = new FileOutputStream(fileSavechooser.getSelectedFile())) {
							// Both streams are closed by the try-with-resources even if the copy
							// fails; a failure shows an error dialog instead of propagating.
							IOUtils.copy(is, out);
						} catch (IOException e) {

							e.printStackTrace();
							JOptionPane.showMessageDialog(OutputFileViewerPanel.this, "Could not save the file.", "Save Error",
									JOptionPane.ERROR_MESSAGE);
						}

					}
				}
			}

		});

		fileViewList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent event) {
				// Ignores the intermediate events fired while a selection is still changing, so
				// the card switches once per final selection.
				if (event.getValueIsAdjusting())
					return;

				// Converts the 0-based selected index to the 1-based card name; with no selection
				// (-1) the name ends in 0, no card matches, and the shown card stays as it was.
				switchviewPanel(FILE_VIEWER_INCEMENT_ID + (fileViewList.getSelectedIndex() + 1));
				outputFileSelectionChanged(getSelectedFileContentsDisplayPanel());
			}
		});

		fileViewList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileViewList.setModel(fileListModel); // set the list model to the default one
	}

	public void enableHistoryButton() {
		saveHistoryButton.setEnabled(true);
	}

	public void disableHistoryButton() {
		saveHistoryButton.setEnabled(false);
	}

	/**
	 * Called after each final selection change with the now-visible panel, which may be null.
	 */
	public abstract void outputFileSelectionChanged(FileContentsDisplayPanel fileContentsDisplayPanel);

	/**
	 * Receives the zip path built from the chosen directory; the file is created only by the
	 * subclass.
	 */
	public abstract void saveHistoryPressed(File zipFile);

}

/*
 * Presents the settings for a volcano analysis: a table of sample names with Control and Target
 * checkbox columns, plus p-value and fold-change text fields. Every table-model event and every
 * text edit calls createConfigFile, which rebuilds controlList and targetList from the checked
 * rows and overwrites VolcanoFileConstants.VOLCANO_CONFIG_FILE, so the file follows each edit.
 * Sample rows come from a daemon thread that watches the Resources directory and, when the sample
 * file is modified, reads its lines, hands them to populateSampleList on the event thread and
 * deletes the file. canLaunchCommand checks the fields and the lists left by the most recent
 * createConfigFile call.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.volcano.configForm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerConstants;
import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.DisplayConfigFileDoesNotExistException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.FileContentsDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;
import jp.garsaza.algobuilder2.ui.fileHandler.volcano.constants.VolcanoFileConstants;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;
import org.jdesktop.swingx.JXTable;

public class VolcanoConfigForm extends FileContentsDisplayPanel {
    private static final File OUTPUT_CONFIG_FILE = new File(
            "Resources" + FileManagerConstants.SYSTEM_FILE_SEPARATOR + "config.txt");
    private JLabel pValueLabel;
    private JTextField pValueTextField;
    private JLabel lblMandatoryFields;
    private JLabel foldChangeLabel;
    private JTextField foldValuetextField;
    private JScrollPane sampleScrollPane;
    private JLabel foldChangeRequiredLabel;
    private JLabel pValueRequiredLabel;
    /**
     * Both lists are rebuilt from scratch on every createConfigFile call and hold the names of
     * rows whose Control or Target box is checked, in table row order; they stay null until the
     * first call.
     */
    private List<String> controlList;
    private List<String> targetList;
    private DefaultTableModel sampleSelectionTableModel;
    /**
     * The red superscript asterisk marks Control and Target as required, matching the "* Mandatory
     * Fields" note below the text fields.
     */
    private static final String[] SAMPLE_TABLE_HEADERS = {
        "<HTML><BODY>Sample<sup><font color=\"white\"> </font> </sup></BODY></HTML>",
        "<HTML><BODY>Control<sup><font color=\"red\">*</font> </sup></BODY></HTML>",
        "<HTML><BODY>Target<sup><font color=\"red\">*</font> </sup></BODY></HTML>"
    };
    private JXTable sampleSelectionTable;

    /**
     * The UI must exist before the watcher can fill the table, and the final createConfigFile
     * writes an initial file and sets controlList and targetList so canLaunchCommand never finds
     * them null. An IOException from that write is only printed.
     */
    public VolcanoConfigForm(String name) {
        super(name);
        initElements();
        setUpFileWatcher();
        try {
            createConfigFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resources is resolved against the working directory. If it cannot be registered, for example
     * because it does not exist, the IOException is printed, no thread starts and the table stays
     * empty.
     */
    private void setUpFileWatcher() {
        try {
            WatchService watcher = FileSystems.getDefault().newWatchService();
            Path path = Paths.get("Resources");
            path.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
            // Loops until the thread is interrupted or reset returns false because the key is no
            // longer valid, for example after the directory goes away. As a daemon it does not keep
            // the JVM alive.
            new Thread() {
                {
                    setDaemon(true);
                }

                @Override
                public void run() {
                    WatchKey key = null;
                    do {
                        try {
                            // Blocks until at least one event is queued; an interrupt ends the
                            // thread.
                            key = watcher.take();
                        } catch (InterruptedException ex) {
                            return;
                        }
                        for (WatchEvent event : key.pollEvents()) {
                            WatchEvent.Kind kind = event.kind();
                            @SuppressWarnings("unchecked")
                            Path f = ((WatchEvent<Path>) event).context();
                            if (f.toString().equalsIgnoreCase(VolcanoFileConstants.VOLCANO_SAMPLE_FILE.getName())) {
                                System.out.println(kind.name() + ": " + f);
                                // A create event is only logged; only ENTRY_MODIFY triggers
                                // loading.
                                if (kind == StandardWatchEventKinds.ENTRY_CREATE) {
                                    System.out.println("Created");
                                } else if (kind == StandardWatchEventKinds.ENTRY_MODIFY) {
                                    System.out.println("MODIFIED");
                                    try {
                                        // Skips modify events that arrive after an earlier event,
                                        // in this or a previous batch, already loaded and deleted
                                        // the file.
                                        if (VolcanoFileConstants.VOLCANO_SAMPLE_FILE.exists()) {
                                            // Reading on the watcher thread gives the lambda a
                                            // finished list, so the delete below cannot change
                                            // what is shown.
                                            List<String> lines = FileUtils.readLines(VolcanoFileConstants.VOLCANO_SAMPLE_FILE);
                                            SwingUtilities.invokeLater(() -> VolcanoConfigForm.this.populateSampleList(lines));
                                            // The rows are filled on the event thread. The file
                                            // is deleted after reading, so each sample file is
                                            // used once. Only create and modify are
                                            // registered, so this delete raises no event and does
                                            // not restart loading.
                                            VolcanoFileConstants.VOLCANO_SAMPLE_FILE.delete();
                                        }
                                    } catch (IOException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    } while (key.reset());
                }
            }.start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * loadFileContents, clearDisplay and incompatibleFile do nothing here; the table is filled
     * only through the file watcher.
     */
    @Override
    public void loadFileContents(File inputFile) {

    }

    @Override
    public void clearDisplay() {

    }

    @Override
    public void incompatibleFile() {

    }

    @Override
    protected void noDiscoveryRuleExists() {
        System.out.println("JSON not loaded");
    }

    /**
     * Nothing is loaded, and the method never throws DisplayConfigFileDoesNotExistException.
     */
    @Override
    protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {

    }

    /**
     * Reports nothing to discover, consistent with getDataToDiscover below returning null.
     */
    @Override
    public boolean canDiscoverFromGaruda() {
        return false;
    }

    @Override
    public DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException {
        return null;
    }

    private void initElements() {
        ActionListener l = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    createConfigFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        };

        // Any insert, removal or attribute change in either text field's document rewrites the
        // config file, so each keystroke produces a new file.
        DocumentListener docListener = new DocumentListener() {
            @Override
            public void removeUpdate(DocumentEvent e) {

                try {
                    createConfigFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void insertUpdate(DocumentEvent e) {

                try {
                    createConfigFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void changedUpdate(DocumentEvent e) {

                try {
                    createConfigFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        };

        this.setBackground(UIConfiguration.getBackgroundColor());
        GridBagLayout gbl_thisPanel = new GridBagLayout();
        // Columns 1 and 6 carry the horizontal weight and row 1 the vertical weight, so the sample
        // table, spanning columns 1 to 6 in row 1, takes most of the extra space when the panel
        // grows.
        gbl_thisPanel.columnWidths = new int[]{69, 110, 0, 0, 44, 0, 129, 0};
        gbl_thisPanel.rowHeights = new int[]{20, 200, 0, 0, 100, 0};
        gbl_thisPanel.columnWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
        gbl_thisPanel.rowWeights = new double[]{0.0, 1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        this.setLayout(gbl_thisPanel);

        this.sampleScrollPane = new JScrollPane();
        sampleScrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        sampleScrollPane.setBackground(Color.white);
        sampleScrollPane.getViewport().setBackground(UIConfiguration.getBackgroundColor());

        sampleScrollPane.setVerticalScrollBar(
                new FlatCoffeeSolidScrollBar(JScrollBar.VERTICAL,
                        UIConfiguration.getMainColor(),
                        UIConfiguration.getBackgroundColor(),
                        8)
        );

        sampleScrollPane.setHorizontalScrollBar(
                new FlatCoffeeSolidScrollBar(JScrollBar.HORIZONTAL,
                        UIConfiguration.getMainColor(),
                        UIConfiguration.getBackgroundColor(),
                        8)
        );
        GridBagConstraints gbc_sampleScrollPane = new GridBagConstraints();
        gbc_sampleScrollPane.gridwidth = 6;
        gbc_sampleScrollPane.insets = new Insets(0, 0, 5, 25);
        gbc_sampleScrollPane.fill = GridBagConstraints.BOTH;
        gbc_sampleScrollPane.gridx = 1;
        gbc_sampleScrollPane.gridy = 1;
        this.add(sampleScrollPane, gbc_sampleScrollPane);

        // Column 0 reports String so it uses the centred renderer set below; columns 1 and 2
        // report Boolean, which makes JTable render and edit them as checkboxes. Only the checkbox
        // columns are editable, so sample names cannot be changed in place.
        sampleSelectionTableModel = new DefaultTableModel(SAMPLE_TABLE_HEADERS, 0) {
            @Override
            public Class getColumnClass(int columnIndex) {
                switch (columnIndex) {
                    case 0:
                        return String.class;
                    default:
                        return Boolean.class;
                }
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                if (column == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Fires for row inserts, removals and checkbox edits, so ticking a box immediately
        // rewrites the config file.
        sampleSelectionTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent tme) {
                try {
                    createConfigFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });

        sampleSelectionTable = new JXTable(sampleSelectionTableModel);
        sampleSelectionTable.setGridColor(Color.WHITE);
        sampleSelectionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sampleScrollPane.setViewportView(sampleSelectionTable);

        sampleSelectionTable.getTableHeader().setDefaultRenderer(new HeaderRenderer(sampleSelectionTable));
        // createConfigFile reads view columns 1 and 2 as Control and Target, so moving a header
        // would swap what gets written.
        sampleSelectionTable.getTableHeader().setReorderingAllowed(false);
        // With auto-resize off, columns keep the widths packAll computes from their content, and
        // the horizontal scroll bar appears when they exceed the viewport.
        sampleSelectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        sampleSelectionTable.getTableHeader().setBackground(UIConfiguration.getBackgroundColor());
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(JLabel.CENTER);
        sampleSelectionTable.setDefaultRenderer(String.class, centerRenderer);
        sampleSelectionTable.setRowSelectionAllowed(false);
        sampleSelectionTable.packAll();

        this.pValueLabel = new JLabel("p-value");
        pValueLabel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
        GridBagConstraints gbc_pValueLabel = new GridBagConstraints();
        gbc_pValueLabel.anchor = GridBagConstraints.EAST;
        gbc_pValueLabel.fill = GridBagConstraints.VERTICAL;
        gbc_pValueLabel.insets = new Insets(10, 10, 5, 5);
        gbc_pValueLabel.gridx = 0;
        gbc_pValueLabel.gridy = 2;
        this.add(pValueLabel, gbc_pValueLabel);

        this.pValueTextField = new JTextField();
        // The default text is set before the document listener is attached. Attached first, the
        // insert would call createConfigFile while foldValuetextField is still null, throwing a
        // NullPointerException that the IOException catch does not handle.
        pValueTextField.setText("0.5");
        pValueTextField.getDocument().addDocumentListener(docListener);
        pValueTextField.setHorizontalAlignment(SwingConstants.CENTER);
        pValueTextField.setColumns(10);
        pValueTextField.setBorder(new LineBorder(UIConfiguration.getMainColor()));
        GridBagConstraints gbc_singleSampleAnalysisTextField = new GridBagConstraints();
        gbc_singleSampleAnalysisTextField.anchor = GridBagConstraints.SOUTH;
        gbc_singleSampleAnalysisTextField.insets = new Insets(0, 0, 5, 5);
        gbc_singleSampleAnalysisTextField.fill = GridBagConstraints.HORIZONTAL;
        gbc_singleSampleAnalysisTextField.gridx = 1;
        gbc_singleSampleAnalysisTextField.gridy = 2;
        this.add(pValueTextField, gbc_singleSampleAnalysisTextField);

        this.pValueRequiredLabel = new JLabel("*");
        pValueRequiredLabel.setForeground(Color.RED);
        GridBagConstraints gbc_usernameRequiredLabel = new GridBagConstraints();
        gbc_usernameRequiredLabel.anchor = GridBagConstraints.WEST;
        gbc_usernameRequiredLabel.insets = new Insets(0, 0, 5, 0);
        gbc_usernameRequiredLabel.gridx = 2;
        gbc_usernameRequiredLabel.gridy = 2;
        this.add(pValueRequiredLabel, gbc_usernameRequiredLabel);

        this.foldChangeLabel = new JLabel("Fold Change");
        foldChangeLabel.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
        GridBagConstraints gbc_singleSampleAnalysisLabel = new GridBagConstraints();
        gbc_singleSampleAnalysisLabel.anchor = GridBagConstraints.EAST;
        gbc_singleSampleAnalysisLabel.insets = new Insets(0, 0, 5, 5);
        gbc_singleSampleAnalysisLabel.gridx = 0;
        gbc_singleSampleAnalysisLabel.gridy = 3;
        this.add(foldChangeLabel, gbc_singleSampleAnalysisLabel);

        // Starts empty, so the file written by the constructor has an empty fold-change line and
        // canLaunchCommand refuses until a value is typed.
        this.foldValuetextField = new JTextField();
        foldValuetextField.setHorizontalAlignment(SwingConstants.CENTER);
        foldValuetextField.getDocument().addDocumentListener(docListener);
        foldValuetextField.setColumns(10);
        foldValuetextField.setBorder(new LineBorder(UIConfiguration.getMainColor()));
        GridBagConstraints gbc_textField = new GridBagConstraints();
        gbc_textField.insets = new Insets(0, 0, 5, 5);
        gbc_textField.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField.gridx = 1;
        gbc_textField.gridy = 3;
        this.add(foldValuetextField, gbc_textField);

        this.foldChangeRequiredLabel = new JLabel("*");
        foldChangeRequiredLabel.setForeground(Color.RED);
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel.gridx = 2;
        gbc_lblNewLabel.gridy = 3;
        this.add(foldChangeRequiredLabel, gbc_lblNewLabel);

        this.lblMandatoryFields = new JLabel("* Mandatory Fields");
        lblMandatoryFields.setForeground(Color.RED);
        GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
        gbc_lblNewLabel_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_lblNewLabel_1.insets = new Insets(0, 15, 0, 5);
        gbc_lblNewLabel_1.gridx = 0;
        gbc_lblNewLabel_1.gridy = 4;
        this.add(lblMandatoryFields, gbc_lblNewLabel_1);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown in a modal error
     * dialog before returning false: p-value present, fold value present, p-value numeric and
     * within 0 to 1 inclusive, fold value numeric and above 0, then at least one control and one
     * target sample. For example a p-value of "1.5" fails the range check and a fold value of "0"
     * fails the positivity check.
     */
    @Override
    public boolean canLaunchCommand() {
        if (pValueTextField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Please add a p-value",
                    "Value Missing", JOptionPane.ERROR_MESSAGE, // dialog type
                    new ImageIcon(UIConfiguration.getIconPath()));
            return false;
        } else if (foldValuetextField.getText().equals("")) {
            JOptionPane.showMessageDialog(this, "Please add a Fold Value",
                    "Value Missing", JOptionPane.ERROR_MESSAGE, // dialog type
                    new ImageIcon(UIConfiguration.getIconPath()));
            return false;
        } else {
            try {
                double pValue = Double.parseDouble(pValueTextField.getText());
                if (pValue > 1 || pValue < 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a value between 0.0 and 1.0 for Threshold Statistical p-value",
                            "Invalid Entry", JOptionPane.ERROR_MESSAGE, // dialog type
                            new ImageIcon(UIConfiguration.getIconPath()));
                    return false;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "Please add a numerical Threshold Statistical p-value",
                        "Invalid Entry", JOptionPane.ERROR_MESSAGE, // dialog type
                        new ImageIcon(UIConfiguration.getIconPath()));
                return false;
            }

            try {
                double foldvalue = Double.parseDouble(foldValuetextField.getText());
                if (foldvalue <= 0) {
                    JOptionPane.showMessageDialog(this, "Please enter a positive value  for Fold Change",
                            "Invalid Entry", JOptionPane.ERROR_MESSAGE, // dialog type
                            new ImageIcon(UIConfiguration.getIconPath()));
                    return false;
                }
            } catch (NumberFormatException nfe) {
                JOptionPane.showMessageDialog(this, "Please add a numerical Fold Change value",
                        "Invalid Entry", JOptionPane.ERROR_MESSAGE, // dialog type
                        new ImageIcon(UIConfiguration.getIconPath()));
                return false;
            }

            // The lists come from the last createConfigFile run rather than a fresh table scan;
            // they are filled before the file write, so they match the checkboxes even when that
            // write fails.
            if (controlList.size() == 0) {
                JOptionPane.showMessageDialog(this, "Please select at least one Sample for control",
                        "Value Missing", JOptionPane.ERROR_MESSAGE, // dialog type
                        new ImageIcon(UIConfiguration.getIconPath()));
                return false;
            } else if (targetList.size() == 0) {
                JOptionPane.showMessageDialog(this, "Please select at least one Sample for target",
                        "Value Missing", JOptionPane.ERROR_MESSAGE, // dialog type
                        new ImageIcon(UIConfiguration.getIconPath()));
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Clearing a non-empty table and each addRow fire model events, so createConfigFile runs once
     * per change; loading A, B and C into an empty table writes the file three times, each with no
     * boxes checked. The Boolean values are required because createConfigFile casts columns 1 and
     * 2, and packAll after each row widens columns to the longest name so far.
     */
    private void populateSampleList(List<String> sampleList) {
        sampleSelectionTableModel.setRowCount(0);
        System.out.println("populating");
        for (String singleSample : sampleList) {
            sampleSelectionTableModel.addRow(new Object[]{singleSample, false, false});
            sampleSelectionTable.packAll();
        }
    }

    /**
     * Collects the names of checked rows, joins each list with commas and writes four lines:
     * control names, target names, p-value text and fold-change text, with no trailing newline.
     * For rows A (Control), B (Control and Target) and C (Target) with p-value 0.05 and fold
     * change 2, the file holds the lines "A,B", "B,C", "0.05" and "2"; with nothing checked the
     * first two lines are empty. Field text is written as typed, without validation.
     */
    private void createConfigFile() throws IOException {
        System.out.println("Sample Selection Changed");
        this.controlList = new ArrayList<>();
        this.targetList = new ArrayList<>();
        for (int i = 0; i < sampleSelectionTable.getRowCount(); i++) {
            if ((boolean) sampleSelectionTable.getValueAt(i, 1)) {
                this.controlList.add(sampleSelectionTable.getValueAt(i, 0).toString());
            }
            if ((boolean) sampleSelectionTable.getValueAt(i, 2)) {
                this.targetList.add(sampleSelectionTable.getValueAt(i, 0).toString());
            }
        }
        StringBuilder controllBuilder = new StringBuilder();
        StringBuilder targetBuilder = new StringBuilder();
        Iterator<String> controlIterator = controlList.iterator();
        Iterator<String> targetIterator = targetList.iterator();
        // A comma is appended only when another name follows, so there is no leading or trailing
        // comma.
        while (controlIterator.hasNext()) {
            String singleControl = controlIterator.next();
            controllBuilder.append(singleControl);
            if (controlIterator.hasNext()) {
                controllBuilder.append(",");
            }
        }

        while (targetIterator.hasNext()) {
            String singleTarget = targetIterator.next();
            targetBuilder.append(singleTarget);
            if (targetIterator.hasNext()) {
                targetBuilder.append(",");
            }
        }
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(controllBuilder.toString() + "\n");
        contentBuilder.append(targetBuilder.toString() + "\n");
        contentBuilder.append(pValueTextField.getText() + "\n");
        contentBuilder.append(foldValuetextField.getText());

        // FileOutputStream truncates any existing file, so each call replaces the whole config
        // rather than appending to it.
        FileOutputStream fos = new FileOutputStream(VolcanoFileConstants.VOLCANO_CONFIG_FILE);
        IOUtils.write(contentBuilder.toString(), fos);
        fos.close();
        System.out.println("fileSave");
    }

    /**
     * Wraps the table header's own default renderer, centred and bolded once at construction, and
     * delegates every header cell to it. The constructor casts that renderer to
     * DefaultTableCellRenderer, so the table's header must still carry such a default renderer
     * when this is built.
     */
    private static class HeaderRenderer implements TableCellRenderer {

        DefaultTableCellRenderer renderer;

        public HeaderRenderer(JTable table) {
            renderer
                    = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer.setFont(renderer.getFont().deriveFont(Font.BOLD));
        }

        @Override
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            return renderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

        }
    }
}

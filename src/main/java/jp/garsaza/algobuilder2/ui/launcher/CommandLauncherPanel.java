/*
 * Abstract Swing panel for editing and launching a command, optionally chosen from a list of
 * entries. A subclass supplies launchClicked and selectLaunchCommand. assignCommandLaunchIDs fills
 * the chooser model. Picking an entry passes its id to selectLaunchCommand and shows its
 * description. Pressing Launch disables the button and calls launchClicked. The button stays
 * disabled until enableLaunchButton is called. The text field's content is written by setCommand
 * and read by getCommandAsInLauncherPanel.
 */
package jp.garsaza.algobuilder2.ui.launcher;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

import org.flatcoffee.ui.button.FlatCoffeeRoundedButton;
import org.flatcoffee.ui.comboBox.FlatCoffeeComboBox;
import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

@SuppressWarnings("serial")
public abstract class CommandLauncherPanel extends JPanel {
	
	private JTextField commandTextField;
	private FlatCoffeeRoundedButton launchButton;
	private FlatCoffeeComboBox<CommandSelectionElement> commandChooserComboBox;
	
	private DefaultComboBoxModel<CommandSelectionElement> commandSelectionModel;
	private JTextArea descriptionTextArea;
	private JScrollPane descriptionScrollPane;

	/**
	 * Create the panel.
	 */
	public CommandLauncherPanel() {
		initElements();
	}
	
	/**
	 * Three rows: the chooser sits in row 0, column 0. The text field spans columns 0 and 1 of row
	 * 1, with the button in column 2. The description spans all three columns in row 2. Column 1
	 * has the only non-zero weight, so extra width goes to it and widens the text field.
	 */
	private void initElements() {
		setBorder(new MatteBorder(1, 0, 0, 0, UIConfiguration.getMainColor()));
		setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{170, 0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 25, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		this.commandSelectionModel = new DefaultComboBoxModel<CommandSelectionElement>();
		commandChooserComboBox = new FlatCoffeeComboBox<CommandSelectionElement>(UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor());
		// Hidden at first; assignCommandLaunchIDs shows it only when the model holds more than one
		// entry.
		commandChooserComboBox.setVisible(false);
		commandChooserComboBox.setBorder(new MatteBorder(0, 0, 1, 0, UIConfiguration.getMainColor()));
		commandChooserComboBox.setModel(this.commandSelectionModel);
		commandChooserComboBox.setRenderer(new CommandSelectionListCellRenderer());
		commandChooserComboBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The entry is looked up in the model by the combo's selected index. The subclass
				// is told about its id before the description text is replaced.
				selectLaunchCommand(commandSelectionModel.getElementAt(commandChooserComboBox.getSelectedIndex()).getId());
				descriptionTextArea.setText(commandSelectionModel.getElementAt(commandChooserComboBox.getSelectedIndex()).getDescription());
			}
		});
		GridBagConstraints gbc_commandChooserComboBox = new GridBagConstraints();
		gbc_commandChooserComboBox.insets = new Insets(5, 5, 5, 5);
		gbc_commandChooserComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_commandChooserComboBox.gridx = 0;
		gbc_commandChooserComboBox.gridy = 0;
		add(commandChooserComboBox, gbc_commandChooserComboBox);
		
		commandTextField = new JTextField();
		GridBagConstraints gbc_commandTextField = new GridBagConstraints();
		gbc_commandTextField.gridwidth = 2;
		gbc_commandTextField.insets = new Insets(5, 15, 5, 15);
		gbc_commandTextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_commandTextField.gridx = 0;
		gbc_commandTextField.gridy = 1;
		add(commandTextField, gbc_commandTextField);
		// Only a preferred width; the HORIZONTAL fill still stretches the field across its two
		// columns.
		commandTextField.setColumns(10);
		
		launchButton = new FlatCoffeeRoundedButton("Launch", UIConfiguration.getMainColor());
		launchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The button stays disabled after a press until enableLaunchButton is called, so
				// the subclass must call it once the launch is done.
				launchButton.setEnabled(false);
				launchClicked();
			}
		});
		GridBagConstraints gbc_launchButton = new GridBagConstraints();
		gbc_launchButton.fill = GridBagConstraints.VERTICAL;
		gbc_launchButton.insets = new Insets(5, 0, 5, 10);
		gbc_launchButton.gridx = 2;
		gbc_launchButton.gridy = 1;
		add(launchButton, gbc_launchButton);
		
		descriptionScrollPane = new JScrollPane();
		// Kept in step with the chooser: both are shown or hidden together by
		// assignCommandLaunchIDs.
		descriptionScrollPane.setVisible(false);
		// No horizontal scrolling; the text area below wraps at word boundaries, so long
		// descriptions grow vertically instead.
		descriptionScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		descriptionScrollPane.setBorder(null);
		descriptionScrollPane.setVerticalScrollBar(new FlatCoffeeSolidScrollBar(SwingConstants.VERTICAL, UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor()));
		GridBagConstraints gbc_descriptionScrollPane = new GridBagConstraints();
		gbc_descriptionScrollPane.gridwidth = 3;
		gbc_descriptionScrollPane.fill = GridBagConstraints.BOTH;
		gbc_descriptionScrollPane.gridx = 0;
		gbc_descriptionScrollPane.gridy = 2;
		add(descriptionScrollPane, gbc_descriptionScrollPane);
		
		descriptionTextArea = new JTextArea();
		descriptionScrollPane.setViewportView(descriptionTextArea);
		descriptionTextArea.setBackground(UIConfiguration.getBackgroundColor());
		descriptionTextArea.setForeground(UIConfiguration.getMainColor());
		descriptionTextArea.setLineWrap(true);
		descriptionTextArea.setWrapStyleWord(true);
		descriptionTextArea.setBorder(new MatteBorder(1, 0, 1, 0, UIConfiguration.getMainColor()));
	}
	public void setCommand(String command) {
		commandTextField.setText(command);
	}
	
	/**
	 * Returns whatever is in the field now, including the user's edits after setCommand.
	 */
	public String getCommandAsInLauncherPanel() {
		return commandTextField.getText();
	}
	/**
	 * Runs from the button's listener on the event thread, with the button already disabled.
	 */
	public abstract void launchClicked();
	/**
	 * Receives the id of the entry just chosen in the combo box.
	 */
	public abstract void selectLaunchCommand(String launchCommand);
	
	/**
	 * Elements are appended to any already in the model, and duplicates are added again. When the
	 * model is empty, the first element added becomes selected. That fires the chooser's listener,
	 * so selectLaunchCommand runs for it. With more than one command to choose from, the chooser and
	 * the description are shown.
	 */
	public void assignCommandLaunchIDs(List<CommandSelectionElement> commandLaunchIDs) {
		for(CommandSelectionElement commandLaunchID : commandLaunchIDs) {
			this.commandSelectionModel.addElement(commandLaunchID);
		}
		// For example, a first call with one entry leaves the chooser and description hidden. A
		// later call adding one more makes the size 2, and both appear.
		commandChooserComboBox.setVisible(commandSelectionModel.getSize() > 1);
		descriptionScrollPane.setVisible(commandSelectionModel.getSize() > 1);
	}
	public void enableLaunchButton() {
		this.launchButton.setEnabled(true);
	}
	
}

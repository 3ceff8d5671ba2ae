/*
 * Builds and shows a borderless modal panel with fixed version and build text, plus the algorithm
 * name and version read from UIConfiguration. It has buttons that copy that text to the system
 * clipboard or close the panel. The constructor hands all work to InitElements, which lays out a
 * two-column GridBagLayout, wires the listeners, sizes and centres the dialog, and finally makes
 * it visible. Because the dialog is modal, the constructor does not return until the dialog is
 * disposed. UIConfiguration must therefore already hold its values when the dialog is created.
 */
package jp.garsaza.algobuilder2.ui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

import org.flatcoffee.ui.button.FlatCoffeeRoundedButton;

public class VersionDialog extends JDialog {

	private JPanel mainPanel;
	private JLabel versionLabel;
	private JLabel buildDateLabel;
	private JLabel buildNumberLabel;
	private FlatCoffeeRoundedButton closeButton;
	private FlatCoffeeRoundedButton copyInfoButton;
	/**
	 * Kept as a field so the Copy Info listener can read it at click time, even though that
	 * listener is created before this label is assigned. The label is assigned before setVisible,
	 * so a click never sees null.
	 */
	private JLabel algoVersionLabel;

	

	/**
	 * This dialog provides version information.
	 * @param owner the parent of this dialog
	 */
	public VersionDialog(JFrame owner) {

		super(owner);

		InitElements();

	}

	/** 
	 * init elements of the dialog
	 */
	private void InitElements() {


		// general 
		this.setUndecorated(true);
		// With no title bar, the dialog offers the Close button and the Esc binding below as its
		// ways to dismiss it. Being modal, it blocks input to the owner frame while open.
		this.setModal(true);

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		mainPanel = new JPanel();
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// The line border in the main colour outlines the window, because an undecorated window
		// draws no frame of its own.
		mainPanel.setBorder(new LineBorder(UIConfiguration.getMainColor()));

		mainPanel.setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// Two columns, each of weight 1.0, split spare width evenly, so the button pair in row 5
		// meets at the middle. Every row weight is 0, so no row takes extra height.
		gbl_mainPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_mainPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0 };
		gbl_mainPanel.columnWeights = new double[] { 1.0, 1.0, Double.MIN_VALUE };
		gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		mainPanel.setLayout(gbl_mainPanel);

		JLabel titleLabel = new JLabel("AlgoBuilder 2.0 Information");
		titleLabel.setFont(new Font("Tahoma", Font.PLAIN, 20));
		titleLabel.setForeground(UIConfiguration.getMainColor());
		GridBagConstraints gbc_titleLabel = new GridBagConstraints();
		// Spanning both columns with the default CENTER anchor centres the title across the full
		// width.
		gbc_titleLabel.gridwidth = 2;
		gbc_titleLabel.insets = new Insets(15, 0, 5, 0);
		gbc_titleLabel.gridx = 0;
		gbc_titleLabel.gridy = 0;
		mainPanel.add(titleLabel, gbc_titleLabel);

		versionLabel = new JLabel("Version: 2.0a");
		versionLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		versionLabel.setForeground(UIConfiguration.getMainColor());
		GridBagConstraints gbc_versionLabel = new GridBagConstraints();
		gbc_versionLabel.gridwidth = 2;
		gbc_versionLabel.insets = new Insets(10, 25, 5, 0);
		// The WEST anchor and 25 px left inset line up every info label in one left-justified
		// block.
		gbc_versionLabel.anchor = GridBagConstraints.WEST;
		gbc_versionLabel.gridx = 0;
		gbc_versionLabel.gridy = 1;
		mainPanel.add(versionLabel, gbc_versionLabel);

		buildDateLabel = new JLabel("Build Date: 05/06/2017 18:02:49 JST");
		buildDateLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		buildDateLabel.setForeground(UIConfiguration.getMainColor());
		GridBagConstraints gbc_buildDateLabel = new GridBagConstraints();
		gbc_buildDateLabel.gridwidth = 2;
		gbc_buildDateLabel.insets = new Insets(0, 25, 5, 0);
		gbc_buildDateLabel.anchor = GridBagConstraints.WEST;
		gbc_buildDateLabel.gridx = 0;
		gbc_buildDateLabel.gridy = 2;
		mainPanel.add(buildDateLabel, gbc_buildDateLabel);

		buildNumberLabel = new JLabel("Build Number: Volcano_1_base_59");
		buildNumberLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		buildNumberLabel.setForeground(UIConfiguration.getMainColor());
		GridBagConstraints gbc_buildNumberLabel = new GridBagConstraints();
		gbc_buildNumberLabel.gridwidth = 2;
		gbc_buildNumberLabel.insets = new Insets(0, 25, 5, 0);
		gbc_buildNumberLabel.anchor = GridBagConstraints.WEST;
		gbc_buildNumberLabel.gridx = 0;
		gbc_buildNumberLabel.gridy = 3;
		mainPanel.add(buildNumberLabel, gbc_buildNumberLabel);


		closeButton = new FlatCoffeeRoundedButton("Close",UIConfiguration.getMainColor(),UIConfiguration.getBackgroundColor());
		closeButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				dispose();
			}

		});


		copyInfoButton = new FlatCoffeeRoundedButton("Copy Info",UIConfiguration.getMainColor(),UIConfiguration.getBackgroundColor());
		copyInfoButton.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				final Toolkit toolkit = Toolkit.getDefaultToolkit();
				final Clipboard clipboard = toolkit.getSystemClipboard();
				// Joins the four label texts one per line in display order. They are read at click
				// time, so the copy matches exactly what the dialog shows.
				final StringSelection strSel = new StringSelection(
						versionLabel.getText()+"\n"+
								buildDateLabel.getText()+"\n"+
								buildNumberLabel.getText()+"\n"+
								algoVersionLabel.getText());
				// A null owner means no callback when another program later replaces the clipboard
				// contents.
				clipboard.setContents(strSel, null);
			}

		});

		// algorithm version label
		algoVersionLabel = new JLabel("Algorithm Version: "+UIConfiguration.getAlgorithmNameAndVersion());
		// This is a fixed RGB value equal to UIConfiguration's default main colour, so a
		// configured main colour does not change this label as it does the others.
		algoVersionLabel.setForeground(new Color(66,94,119));
		algoVersionLabel.setFont(new Font("Tahoma", Font.PLAIN, 16));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.gridwidth = 2;
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 25, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 4;
		mainPanel.add(algoVersionLabel, gbc_label);

		GridBagConstraints gbc_copyInfoButton = new GridBagConstraints();
		// Copy Info is anchored EAST in column 0 and Close WEST in column 1, so the two buttons
		// sit side by side at the centre, 8 px and 3 px apart from their insets.
		gbc_copyInfoButton.anchor = GridBagConstraints.EAST;
		gbc_copyInfoButton.insets = new Insets(10, 0, 0, 8);
		gbc_copyInfoButton.gridx = 0;
		gbc_copyInfoButton.gridy = 5;
		mainPanel.add(copyInfoButton, gbc_copyInfoButton);
		closeButton.setText("Close");
		GridBagConstraints gbc_closeButton = new GridBagConstraints();
		gbc_closeButton.insets = new Insets(10, 3, 0, 0);
		gbc_closeButton.anchor = GridBagConstraints.WEST;
		gbc_closeButton.gridx = 1;
		gbc_closeButton.gridy = 5;
		mainPanel.add(closeButton, gbc_closeButton);

		/*
		 * Close Dialog on Esc
		 */
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		@SuppressWarnings("serial")
		AbstractAction listener = new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				dispose();
			}
		};

		// WHEN_IN_FOCUSED_WINDOW on the root pane fires Esc whichever child has focus. The
		// "ESCAPE" key string links this input-map entry to the action-map entry, so both must
		// match.
		this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke,
				"ESCAPE");
		this.rootPane.getActionMap().put("ESCAPE", listener);

		// The size is set before setLocationRelativeTo, so centring over the owner, or the screen
		// when there is none, uses the final dimensions.
		this.setSize(new Dimension(377, 204));
		this.setResizable(false);
		this.setLocationRelativeTo(getParent());
		// This must come last: on a modal dialog this call blocks until dispose, so any code
		// placed after it would run only once the dialog has closed.
		this.setVisible(true);
	}
}

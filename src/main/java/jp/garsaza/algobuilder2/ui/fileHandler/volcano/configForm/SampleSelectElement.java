/*
 * Builds one horizontal row for a sample: its name on the left, then a control checkbox, a thin
 * divider and a target checkbox, all placed with GridBagLayout. Both checkboxes forward every
 * click to the abstract statusChanged, so a subclass decides what a change means and can then
 * query the two selection states and the displayed name through the getters.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.volcano.configForm;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

public abstract class SampleSelectElement extends JPanel {
    private JLabel sampleNameLabel;
    private JCheckBox controlCheckbox;
    private JCheckBox targetCheckBox;
    private JLabel lineLabel;
    private String sampleName;

    /**
     * Builds the components first so the label exists before its placeholder text "Sample" is
     * replaced by the given name.
     */
    public SampleSelectElement(String sampleName) {
        initElements();
        this.sampleNameLabel.setText(sampleName);
    }

    private void initElements() {
        this.setBackground(UIConfiguration.getBackgroundColor());
        GridBagLayout gbl_panel_2 = new GridBagLayout();
        gbl_panel_2.columnWidths = new int[]{0, 0, 0, 0, 0};
        gbl_panel_2.rowHeights = new int[]{0, 0};
        // Column 0 alone has a positive weight, so the name label absorbs all extra width while
        // the checkboxes and the divider keep their preferred size.
        gbl_panel_2.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        this.setLayout(gbl_panel_2);

        sampleNameLabel = new JLabel("Sample");
        // The black right-hand border draws a vertical separator between the name and the control
        // checkbox.
        sampleNameLabel.setBorder(new MatteBorder(0, 0, 0, 1, new Color(0, 0, 0)));
        GridBagConstraints gbc_lblSample = new GridBagConstraints();
        gbc_lblSample.fill = GridBagConstraints.BOTH;
        gbc_lblSample.insets = new Insets(0, 5, 0, 0);
        gbc_lblSample.gridx = 0;
        gbc_lblSample.gridy = 0;
        this.add(sampleNameLabel, gbc_lblSample);

        controlCheckbox = new JCheckBox("");
        controlCheckbox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                statusChanged();
            }
        });
        controlCheckbox.setBackground(UIConfiguration.getBackgroundColor());
        GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
        gbc_chckbxNewCheckBox.fill = GridBagConstraints.BOTH;
        gbc_chckbxNewCheckBox.insets = new Insets(0, 14, 0, 14);
        gbc_chckbxNewCheckBox.gridx = 1;
        gbc_chckbxNewCheckBox.gridy = 0;
        this.add(controlCheckbox, gbc_chckbxNewCheckBox);

        // An empty label kept only for its right border, giving a second divider between the
        // control and target checkboxes.
        lineLabel = new JLabel("");
        lineLabel.setBorder(new MatteBorder(0, 0, 0, 1, new Color(0, 0, 0)));
        GridBagConstraints gbc_label = new GridBagConstraints();
        gbc_label.fill = GridBagConstraints.BOTH;
        gbc_label.gridx = 2;
        gbc_label.gridy = 0;
        this.add(lineLabel, gbc_label);

        targetCheckBox = new JCheckBox("");
        targetCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                statusChanged();
            }
        });
        targetCheckBox.setBackground(UIConfiguration.getBackgroundColor());
        GridBagConstraints gbc_chckbxNewCheckBox_1 = new GridBagConstraints();
        gbc_chckbxNewCheckBox_1.fill = GridBagConstraints.BOTH;
        gbc_chckbxNewCheckBox_1.insets = new Insets(0, 10, 0, 10);
        gbc_chckbxNewCheckBox_1.gridx = 3;
        gbc_chckbxNewCheckBox_1.gridy = 0;
        this.add(targetCheckBox, gbc_chckbxNewCheckBox_1);

    }

    /**
     * Invoked from both checkbox listeners after the checkbox has already toggled, so
     * implementations see the new state through isControlSelected and isTargetSelected.
     */
    public abstract void statusChanged();

    public boolean isTargetSelected() {
        return targetCheckBox.isSelected();
    }

    public boolean isControlSelected() {
        return controlCheckbox.isSelected();
    }

    /**
     * Returns the label text rather than a stored field, which is the name passed to the
     * constructor.
     */
    public String getSampleName() {
        return this.sampleNameLabel.getText();
    }

}

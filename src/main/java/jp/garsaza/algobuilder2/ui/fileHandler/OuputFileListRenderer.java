/*
 * Renders each output element as the name of its assigned file in the configured colours, swapping
 * main and background colour on the selected row.
 */
package jp.garsaza.algobuilder2.ui.fileHandler;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

/**
 * Shows a result by the name of its file.
 */
@SuppressWarnings("serial")
public class OuputFileListRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Each value must be a FileManagerOutputElement with a non-null assigned file, otherwise
		// this line throws.
		super.getListCellRendererComponent(list, ((FileManagerOutputElement) value).getAssignedFile().getName(), index,
				isSelected, cellHasFocus);
		// Set after the superclass call to replace the list's own selection colours.
		setForeground(isSelected ? UIConfiguration.getBackgroundColor() : UIConfiguration.getMainColor());
		setBackground(isSelected ? UIConfiguration.getMainColor() : UIConfiguration.getBackgroundColor());
		return this;
	}
}

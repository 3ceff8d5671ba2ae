/*
 * Renders each input element as two lines of HTML in the configured colours, swapping main and
 * background colour on the selected row.
 */
package jp.garsaza.algobuilder2.ui.fileHandler;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

/**
 * Shows an input slot by its display name, with the name of the assigned file below it.
 */
@SuppressWarnings("serial")
public class InputFileListRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Every value in the list must be a FileManagerInputElement, otherwise this cast throws
		// ClassCastException.
		FileManagerInputElement element = (FileManagerInputElement) value;
		// There are three cases: an element marked with no file assignment gets an empty second
		// line, an element with no file yet shows "No file assigned", and otherwise the line shows
		// the file name, e.g. data.csv.
		String assigned = element.isNoFileAssignment() ? "" : element.getAssignedFile() == null ? "No file assigned"
				: element.getAssignedFile().getName();
		super.getListCellRendererComponent(list, "<html><b>" + element.getFileDisplayName() + "</b><br>" + assigned
				+ "</html>", index, isSelected, cellHasFocus);
		// The colours are set after the superclass call so they replace the list's own selection
		// colours that it applied.
		setForeground(isSelected ? UIConfiguration.getBackgroundColor() : UIConfiguration.getMainColor());
		setBackground(isSelected ? UIConfiguration.getMainColor() : UIConfiguration.getBackgroundColor());
		return this;
	}
}

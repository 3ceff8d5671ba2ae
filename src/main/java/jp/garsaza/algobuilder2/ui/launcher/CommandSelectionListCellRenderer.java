/*
 * Hands the element's name to the default renderer, so the list's own selection and focus look is
 * kept.
 */
package jp.garsaza.algobuilder2.ui.launcher;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a command in the chooser by its name.
 */
@SuppressWarnings("serial")
public class CommandSelectionListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// A null value renders as empty text instead of being cast.
		return super.getListCellRendererComponent(list, value == null ? "" : ((CommandSelectionElement) value).getName(),
				index, isSelected, cellHasFocus);
	}
}

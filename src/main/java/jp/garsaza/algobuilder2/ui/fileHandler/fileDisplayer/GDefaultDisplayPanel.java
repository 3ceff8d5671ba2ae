/*
 * The constructor builds a read-only text area inside a scroll pane. loadFileContents fills the
 * area with the whole file and returns to the top, while clearDisplay and incompatibleFile replace
 * its text. The discovery and config hooks of the base panel do nothing here, and
 * canDiscoverFromGaruda returns false.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

import org.flatcoffee.ui.scrollBar.FlatCoffeeSolidScrollBar;

/**
 * The default viewer: shows a file as plain text. It has no discovery rules, so only the file
 * itself can be discovered.
 */
public class GDefaultDisplayPanel extends FileContentsDisplayPanel {

	private JTextArea textArea;

	public GDefaultDisplayPanel(String discoveryRule) {
		// The rule is handed to the base panel; nothing in this class reads it.
		super(discoveryRule);
		setLayout(new BorderLayout(0, 0));
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setForeground(UIConfiguration.getFontColor());
		textArea.setBackground(UIConfiguration.getBackgroundColor());
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setBorder(null);
		// Only the vertical scroll bar is replaced; the horizontal one keeps the default look.
		scrollPane.setVerticalScrollBar(new FlatCoffeeSolidScrollBar(JScrollBar.VERTICAL,
				UIConfiguration.getMainColor(), UIConfiguration.getBackgroundColor(), 8));
		add(scrollPane, BorderLayout.CENTER);
	}

	@Override
	public void loadFileContents(File f) {
		try {
			textArea.setText(TextTools.getFileContentsAsString(f));
			// Puts the caret back at the start so the view shows the top of the file rather than
			// wherever setText left the caret.
			textArea.setCaretPosition(0);
		} catch (IOException e) {
			// On a read error the stack trace is printed and the area keeps whatever text it
			// showed before.
			e.printStackTrace();
		}
	}

	@Override
	public void clearDisplay() {
		textArea.setText("");
	}

	@Override
	public void incompatibleFile() {
		textArea.setText("Could not load File. Incomatible File");
	}

	@Override
	protected void noDiscoveryRuleExists() {
	}

	@Override
	protected void loadDisplayConfigFile() throws DisplayConfigFileDoesNotExistException {
	}

	@Override
	public boolean canDiscoverFromGaruda() {
		return false;
	}

	@Override
	public DiscoveryTouple getDataToDiscover() throws NoDataGeneratedException {
		// Returns null rather than a tuple, matching canDiscoverFromGaruda returning false.
		return null;
	}
}

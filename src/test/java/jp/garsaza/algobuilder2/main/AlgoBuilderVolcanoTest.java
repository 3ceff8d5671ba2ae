/*
 * Walks the Volcano build through one window in a fixed order: start-up, the version dialog, a
 * refused launch, assigning the input through the file chooser, the Volcano form, launch
 * validation, a real launch, saving a result copy, the history zip, discovery, and a load-data
 * request pushed by Core. Each test depends on what the earlier ones left behind: the input
 * assignment, the files under Resources and Output, and the outputs shown after the launch. The
 * helpers find components by type and enclosing panel, and read or change them on the event
 * thread.
 */
package jp.garsaza.algobuilder2.main;

import static jp.garsaza.algobuilder2.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import jp.garsaza.algobuilder2.UiTestSupport.Core;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerOutputElement;
import jp.garsaza.algobuilder2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuilder2.ui.components.ToggleButton;
import jp.garsaza.algobuilder2.ui.components.VersionDialog;
import jp.garsaza.algobuilder2.ui.fileHandler.InputFileViewerPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.OutputFileViewerPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.DataViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTable;
import jp.garsaza.algobuilder2.ui.fileHandler.volcano.configForm.VolcanoConfigForm;
import jp.garsaza.algobuilder2.ui.launcher.CommandLauncherPanel;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

/**
 * The Volcano build as a user drives it, one window through all steps, from the repo root with the
 * shipped config and the Garuda Core stand-in.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class AlgoBuilderVolcanoTest {

	/**
	 * Relative to the repository root; it is made absolute wherever it is handed to the chooser or
	 * copied.
	 */
	private static final File TABLE = new File("examples/omics_data.csv");
	private static Core core;
	private static AlgoBuilder2UI window;

	/**
	 * Static and shared by all tests, so the saved copy and the history folder live here for the
	 * whole run.
	 */
	@TempDir
	static File tempDir;

	@BeforeAll
	static void start() throws Exception {
		// Core is started before main so that the window can activate against it; main returns,
		// and the window is found afterwards.
		core = new Core(new File("stubs/garuda-core-gadgets.txt"));
		AlgoBuilderVolcano.main(new String[0]);
		window = waitForWindow();
	}

	private static String command() throws Exception {
		return edt(() -> find(find(window, CommandLauncherPanel.class, p -> true), JTextField.class, f -> true).getText());
	}

	@SuppressWarnings("unchecked")
	private static JList<FileManagerInputElement> inputList() {
		return find(window, JList.class, l -> l.getModel().getSize() > 0
				&& l.getModel().getElementAt(0) instanceof FileManagerInputElement);
	}

	@SuppressWarnings("unchecked")
	private static JList<FileManagerOutputElement> outputList() {
		// The output list is found by its enclosing OutputFileViewerPanel rather than by its
		// contents, because it is empty before a launch.
		return find(window, JList.class, l -> SwingUtilities.getAncestorOfClass(OutputFileViewerPanel.class, l) != null);
	}

	/**
	 * Finds an output by its assigned file name, so no output order is assumed; returns -1 when no
	 * output matches.
	 */
	private static int outputIndex(String name) throws Exception {
		return edt(() -> {
			for (int i = 0; i < outputList().getModel().getSize(); i++) {
				if (outputList().getModel().getElementAt(i).getAssignedFile().getName().equals(name)) {
					return i;
				}
			}
			return -1;
		});
	}

	private static GTable outputTable() {
		return find(window, GTable.class, g -> SwingUtilities.getAncestorOfClass(OutputFileViewerPanel.class, g) != null);
	}

	/**
	 * Matches by the ending of the icon's description, that is, the image file name.
	 */
	private static JLabel iconLabel(String icon) {
		return find(window, JLabel.class, l -> l.getIcon() instanceof ImageIcon
				&& ((ImageIcon) l.getIcon()).getDescription().endsWith(icon));
	}

	private static VolcanoConfigForm form() {
		return find(window, VolcanoConfigForm.class, f -> true);
	}

	/**
	 * Writes straight into the sample table's model: rows 1 to 3 get the controls flag in column
	 * 1, and rows 4 to 6 get true in column 2. The first two text fields then take the p-value and
	 * the fold change. Passing controls=false leaves no control sample selected.
	 */
	private static void setForm(String pValue, String foldChange, boolean controls) throws Exception {
		edt(() -> {
			JXTable samples = find(form(), JXTable.class, t -> true);
			for (int row = 1; row <= 3; row++) {
				samples.getModel().setValueAt(controls, row, 1);
				samples.getModel().setValueAt(true, row + 3, 2);
			}
			List<JTextField> fields = findAll(form(), JTextField.class);
			fields.get(0).setText(pValue);
			fields.get(1).setText(foldChange);
			return null;
		});
	}

	@Test
	@Order(1)
	void startShowsConfiguredWindow() throws Exception {
		assertEquals("AlgoBuilder Volcano", window.getTitle());
		waitFor("both input slots", () -> inputList() != null && inputList().getModel().getSize() == 2);
		assertEquals("Omics Data Table", inputList().getModel().getElementAt(0).getFileDisplayName());
		assertEquals("Volcano Settings", inputList().getModel().getElementAt(1).getFileDisplayName());
		// The table slot is still empty here, so {1} stays unfilled, while config.txt is a fixed
		// argument.
		assertEquals("java -cp ../target/algobuilder2.jar volcano.VolcanoStandIn {1} config.txt", command());
		core.waitForLine("activated id=algobuilder-volcano");
		waitForNotification(window, "Connected to Garuda");
		assertTrue(iconLabel("Help.png").isVisible() && iconLabel("dependencies.png").isVisible());
	}

	@Test
	@Order(2)
	void versionDialogCopiesItsInfo() throws Exception {
		later(() -> ((JComponent) window.getContentPane()).getActionForKeyStroke(
				KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_DOWN_MASK, true)).actionPerformed(null));
		// The dialog is found as the window that holds the first label to appear.
		VersionDialog dialog = (VersionDialog) SwingUtilities.getWindowAncestor(waitForDialogWith(JLabel.class));
		edt(() -> {
			button(dialog, "Copy Info").doClick();
			return null;
		});
		// The copied text has four lines, read back from the system clipboard.
		assertEquals("Version: 2.0a\nBuild Date: 05/06/2017 18:02:49 JST\nBuild Number: Volcano_1_base_59\n"
				+ "Algorithm Version: Volcano 1.0",
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		edt(() -> {
			dialog.getRootPane().getActionMap().get("ESCAPE").actionPerformed(null);
			return null;
		});
		assertFalse(dialog.isShowing());
	}

	@Test
	@Order(3)
	void launchWithEmptySlotIsRefusedInRed() throws Exception {
		// No input has been assigned yet, so the launch is refused.
		window.launchClickAction();
		waitForNotification(window, "Please Assign all files.", Color.red);
	}

	@Test
	@Order(4)
	void assignInputThroughChooser() throws Exception {
		// The table viewer inside the input panel; its first label shows the title or the load
		// error.
		GTable viewer = find(window, GTable.class, g -> SwingUtilities.getAncestorOfClass(InputFileViewerPanel.class, g) != null);
		JLabel title = find(viewer, JLabel.class, l -> true);
		File wrong = new File(tempDir, "table.txt");
		// The content and the .txt name do not fit the slot, so loading fails and the slot stays
		// unassigned.
		Files.writeString(wrong.toPath(), "a,b\n1,2\n");
		edt(() -> {
			inputList().setSelectedIndex(0);
			return null;
		});
		// A double-click on the selected slot opens the file chooser.
		click(inputList(), 2);
		choose(wrong);
		waitFor("the incompatible file message", () -> "Could not load File. Incomatible File".equals(title.getText()));
		assertEquals(null, inputList().getModel().getElementAt(0).getAssignedFile());

		click(inputList(), 2);
		choose(TABLE.getAbsoluteFile());
		// The title comes from the table's rule, and the example has 8 data rows.
		waitFor("the table", () -> "Shimadzu Omics Data".equals(title.getText())
				&& find(viewer, DataViewTable.class, t -> true).getRowCount() == 8);
		// Once assigned, the command shows the file name in place of {1}.
		assertEquals("java -cp ../target/algobuilder2.jar volcano.VolcanoStandIn omics_data.csv config.txt", command());

		// Cancelling the chooser, even with a file selected, must keep the earlier assignment and
		// title.
		click(inputList(), 2);
		JFileChooser chooser = waitForDialogWith(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(wrong);
			chooser.cancelSelection();
			return null;
		});
		waitFor("the chooser to close", () -> !chooser.isShowing());
		assertEquals("Shimadzu Omics Data", edt(() -> title.getText()));
	}

	@Test
	@Order(5)
	void volcanoFormTakesSamplesAndWritesConfig() throws Exception {
		// The form is expected to read its 7 sample rows and then delete the sample file.
		waitFor("the sample rows", () -> find(form(), JXTable.class, t -> true).getRowCount() == 7);
		waitFor("the sample file to be used up", () -> !new File("Resources/VolcanoSamples.txt").exists());
		setForm("0.05", "2", true);
		// config.txt holds the control samples, the treatment samples, the p-value and the fold
		// change, one per line.
		assertEquals("C1,C2,C3\nT1,T2,T3\n0.05\n2", Files.readString(new File("Resources/config.txt").toPath()));
	}

	@Test
	@Order(6)
	void volcanoFormRefusesBadValuesAtLaunch() throws Exception {
		// Each case gives the p-value, the fold change, the controls flag and the expected
		// refusal: an empty fold, a p-value above 1.0, a zero fold and no control.
		String[][] cases = {
				{ "0.05", "", "true", "Please add a Fold Value" },
				{ "1.5", "2", "true", "Please enter a value between 0.0 and 1.0 for Threshold Statistical p-value" },
				{ "0.05", "0", "true", "Please enter a positive value  for Fold Change" },
				{ "0.05", "2", "false", "Please select at least one Sample for control" } };
		for (String[] c : cases) {
			setForm(c[0], c[1], Boolean.parseBoolean(c[2]));
			window.launchClickAction();
			// closeMessageDialog closes the message dialog and returns its text, one dialog per
			// case.
			assertEquals(c[3], closeMessageDialog());
		}
		// No refused launch may have produced a result file.
		assertFalse(new File("Output/VolcanoResult.csv").exists());
	}

	@Test
	@Order(7)
	void launchShowsResultsInTheirViewers() throws Exception {
		// Valid values are set again, because the last case cleared the controls.
		setForm("0.05", "2", true);
		window.launchClickAction();
		waitForNotification(window, "Process finished successfully");
		// The csv output shows in a GTable and the xlsx output in a GExcel, each with the
		// example's 8 rows.
		waitFor("both results in their viewers", () -> outputList().getModel().getSize() == 2
				&& find(window, GExcel.class, g -> true) != null && outputTable() != null
				&& find(find(window, GExcel.class, g -> true), ExcelViewTable.class, t -> true).getRowCount() == 8
				&& find(outputTable(), DataViewTable.class, t -> true).getRowCount() == 8);
		assertTrue(outputIndex("VolcanoResult.csv") >= 0 && outputIndex("VolcanoResult.xlsx") >= 0);
		assertEquals("Volcano Result", find(outputTable(), JLabel.class, l -> true).getText());
		assertEquals("Feature", find(find(window, GExcel.class, g -> true), ExcelViewTable.class, t -> true).getColumnName(0));
	}

	@Test
	@Order(8)
	void doubleClickSavesACopyOfAResult() throws Exception {
		int index = outputIndex("VolcanoResult.csv");
		edt(() -> {
			outputList().setSelectedIndex(index);
			return null;
		});
		File copy = new File(tempDir, "saved.csv");
		click(outputList(), 2);
		choose(copy);
		// Waits until the copy's length matches the result before comparing the contents, since
		// the copy is written asynchronously.
		waitFor("the copy", () -> copy.length() == new File("Output/VolcanoResult.csv").length());
		assertEquals(Files.readString(new File("Output/VolcanoResult.csv").toPath()), Files.readString(copy.toPath()));
	}

	@Test
	@Order(9)
	void historyZipHoldsTheLaunch() throws Exception {
		File folder = new File(tempDir, "history");
		folder.mkdir();
		// Run with later because the chooser it opens is modal.
		later(() -> button(window, "Save Results").doClick());
		choose(folder);
		// The zip may still be in progress, so opening it is retried until it opens and holds 4
		// entries; any exception counts as not ready.
		waitFor("the zip", () -> {
			try (ZipFile written = new ZipFile(folder.listFiles()[0])) {
				return written.size() == 4;
			} catch (Exception e) {
				return false;
			}
		});
		List<String> names = new ArrayList<String>();
		try (ZipFile zip = new ZipFile(folder.listFiles()[0])) {
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				names.add(entry.getName());
			}
			// Details.txt should begin with the launched command line.
			assertTrue(new String(zip.getInputStream(zip.getEntry("Details.txt")).readAllBytes()).startsWith(
					"Command Launched: java -cp ../target/algobuilder2.jar volcano.VolcanoStandIn omics_data.csv config.txt\n"));
		}
		assertTrue(names.containsAll(List.of("Details.txt", "Input/omics_data.csv", "Output/VolcanoResult.csv",
				"Output/VolcanoResult.xlsx")), names.toString());
	}

	@Test
	@Order(10)
	void discoverySendsFileAndSelectedColumns() throws Exception {
		int csv = outputIndex("VolcanoResult.csv");
		edt(() -> {
			outputList().setSelectedIndex(csv);
			return null;
		});
		// With the csv output selected, clicking the Garuda icon asks Core for gadgets that accept
		// the Volcano Result format.
		click(iconLabel("garIcon.png"), 1);
		core.waitForLine("format=Volcano Result -> [Volcano Plot Viewer]");
		GarudaGlassPanel glass = find(window.getRootPane(), GarudaGlassPanel.class, p -> true);
		waitFor("the gadget list", () -> glass.isShowing() && button(glass, "Volcano Plot Viewer") != null);
		edt(() -> {
			button(glass, "Volcano Plot Viewer").doClick();
			return null;
		});
		core.waitForLine("sent to=Volcano Plot Viewer file=" + new File("Output/VolcanoResult.csv").getAbsolutePath());

		// Switches the viewer to its Data view, where a file is only sent after some cells are
		// selected.
		click(find(find(window, ToggleButton.class, t -> true), JLabel.class, l -> l.getText().contains("Data")), 1);
		click(iconLabel("garIcon.png"), 1);
		assertEquals("No data selected", closeMessageDialog());
		DataViewTable table = find(window, DataViewTable.class, t -> SwingUtilities.getAncestorOfClass(OutputFileViewerPanel.class, t) != null);
		edt(() -> {
			// Selecting cell (0,0) selects column 0 of the output table, which goes out as a Gene
			// List.
			table.changeSelection(0, 0, false, false);
			return null;
		});
		click(iconLabel("garIcon.png"), 1);
		core.waitForLine("format=Gene List -> [Pathway Mapper]");

		int xlsx = outputIndex("VolcanoResult.xlsx");
		edt(() -> {
			outputList().setSelectedIndex(xlsx);
			// Column 1 of the sheet is exported to a temporary AlgoBuilderGTable_ csv file under
			// the Volcano Result format.
			find(find(window, GExcel.class, g -> true), ExcelViewTable.class, t -> true).changeSelection(0, 1, false, false);
			return null;
		});
		click(iconLabel("garIcon.png"), 1);
		// (?s) lets .* span the line breaks in Core's collected output.
		waitFor("the sheet's column sent for discovery", () -> core.printed.toString().matches(
				"(?s).*discover file=\\S+AlgoBuilderGTable_\\S+\\.csv format=Volcano Result -> \\[Volcano Plot Viewer\\].*"));
	}

	@Test
	@Order(11)
	void loadDataRequestFillsTheSlot() throws Exception {
		File incoming = new File(tempDir, "incoming.csv");
		Files.copy(TABLE.toPath(), incoming.toPath());
		// Core pushes the file with the table's format, which should land in slot 0 and refresh
		// the command.
		core.core.pushLoadData(incoming, "Shimadzu Omics Data");
		waitFor("the incoming file in the slot", () -> incoming.equals(inputList().getModel().getElementAt(0).getAssignedFile()));
		waitFor("the command line", () -> {
			try {
				// The spaces on both sides make sure the name stands as a whole argument.
				return command().contains(" incoming.csv ");
			} catch (Exception e) {
				return false;
			}
		});
	}
}

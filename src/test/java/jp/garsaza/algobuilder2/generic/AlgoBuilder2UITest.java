/*
 * Drives the generic builder window against the Core object from UiTestSupport, in declared order.
 * The first test starts a window with no reachable Core. Later tests share the static core and
 * window created by the second test: a recipe round trip, aborting a long-running command, and a
 * command that cannot start. The helpers find the launcher's text field and click Launch on the
 * Swing event thread, so each step sees the state the earlier ones left.
 */
package jp.garsaza.algobuilder2.generic;

import static jp.garsaza.algobuilder2.UiTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.File;
import java.net.ServerSocket;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import jp.garsaza.algobuilder2.UiTestSupport.Core;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.process.processTools.ProcessMonitorToolsMac;
import jp.garsaza.algobuilder2.process.processTools.ProcessMonitorToolsWin;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;
import jp.garsaza.algobuilder2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.GDefaultDisplayPanel;
import jp.garsaza.algobuilder2.ui.fileHandler.volcano.configForm.VolcanoConfigForm;
import jp.garsaza.algobuilder2.ui.launcher.CommandLauncherPanel;
import jp.garsaza.algobuilder2.ui.overlay.ProcessInfoOverlayPanel;

/**
 * The generic builder (AlgoBuilder2UI.main's window) in examples/generic, which sorts a table with
 * the system's sort: start, recipe mode, abort and a command that can't start.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public class AlgoBuilder2UITest {

	/**
	 * The example table one folder above the working directory, made absolute before it is pushed
	 * as a recipe file.
	 */
	private static final File TABLE = new File("../omics_data.csv").getAbsoluteFile();
	/**
	 * Set by startShowsTheGenericBuilder and used by every later test, so the tests cannot run on
	 * their own or out of order.
	 */
	private static Core core;
	private static AlgoBuilder2UI window;

	/**
	 * Takes the first launcher panel and its first text field; the predicates accept any match.
	 */
	private static JTextField commandField() {
		return find(find(window, CommandLauncherPanel.class, p -> true), JTextField.class, f -> true);
	}

	/** Types the command and presses Launch, which takes the button back once the launch ends. */
	private static void launch(String command) throws Exception {
		edt(() -> {
			commandField().setText(command);
			button(window, "Launch").doClick();
			return null;
		});
	}

	@Test
	@Order(1)
	void startWithoutCoreSaysSo() throws Exception {
		// Binding port 0 yields a free ephemeral port, which is closed at the end of the block, so
		// the property names a port where nothing should be listening.
		try (ServerSocket unused = new ServerSocket(0)) {
			System.setProperty("garuda.core.port", String.valueOf(unused.getLocalPort()));
		}
		// A NullPointerException from the constructor is tolerated, because the window still
		// appears and is looked up below.
		try {
			new AlgoBuilder2UI();
		} catch (NullPointerException e) {
			// activeGarudaConnection has no handler to activate without Core
		}
		AlgoBuilder2UI alone = waitForWindow();
		waitForNotification(alone, "Could not connect to Garuda", Color.red);
		edt(() -> {
			alone.dispose();
			return null;
		});
	}

	@Test
	@Order(2)
	@SuppressWarnings("unchecked")
	void startShowsTheGenericBuilder() throws Exception {
		// Created before the window so that the window finds a Core to connect to; the gadget list
		// comes from the stub file.
		core = new Core(new File("../../stubs/garuda-core-gadgets.txt"));
		window = new AlgoBuilder2UI();
		assertEquals("AlgoBuilder Sort", window.getTitle());
		// The generic config has exactly one input slot, so the list must hold a single input
		// element.
		waitFor("the input slot", () -> find(window, JList.class, l -> l.getModel().getSize() == 1
				&& l.getModel().getElementAt(0) instanceof FileManagerInputElement) != null);
		// {1} is the placeholder that is replaced by the first input's file.
		assertEquals("sort -o ../Output/sorted.txt {1}", edt(() -> commandField().getText()));
		assertNull(find(window, VolcanoConfigForm.class, f -> true));
		waitForNotification(window, "Connected to Garuda");
	}

	@Test
	@Order(3)
	void recipeFileIsCheckedAssignedLaunchedAndSentOn() throws Exception {
		core.core.pushRecipeFile(1, TABLE, "Gene List");
		core.waitForLine("recipe notification code=INTERNAL_ERROR message=Incoming file does not match index specification.");

		// With the type csv the file matches the input, so the sort runs and its output is sent on
		// under its absolute path as type csv.
		core.core.pushRecipeFile(1, TABLE, "csv");
		core.waitForLine("recipe response code=SUCCESS sequence=1");
		core.waitForLine("recipe file sent sequence=1 file=" + new File("Output/sorted.txt").getAbsolutePath() + " filetype=csv");
		waitForNotification(window, "Process finished successfully");
		// The viewer may not exist yet, so it is null-checked before its text is read; the sorted
		// text should begin with the Alanine row.
		waitFor("the sorted table", () -> find(window, GDefaultDisplayPanel.class, p -> true) != null && find(find(window,
				GDefaultDisplayPanel.class, p -> true), JTextArea.class, t -> true).getText().startsWith("Alanine,12.0"));
	}

	@Test
	@Order(4)
	void abortEndsARunningCommand() throws Exception {
		// Sleeps for 30 seconds, long enough to be caught running and aborted.
		launch("sleep 30");
		JLabel info = find(find(window.getRootPane(), ProcessInfoOverlayPanel.class, p -> true), JLabel.class, l -> true);
		// The time pattern allows only 0 to 9 elapsed seconds, so the process must be seen early
		// in its run.
		waitFor("the running process", () -> info.getText().matches("Process .* is running occuping [0-9.]+ MB of memory\\. Time: 00:00:0\\d"));
		// The abort must end the run within 10 seconds, far short of the 30-second sleep.
		long aborted = System.currentTimeMillis();
		edt(() -> {
			button(window.getRootPane(), " Abort ").doClick();
			return null;
		});
		// An aborted run is expected to be reported as a success with no generated files.
		waitForNotification(window, "Process finished successfully. No Files where generated");
		assertTrue(System.currentTimeMillis() - aborted < 10000);
		// For pid 0, ps prints only an error and nothing on stdout: the poll must still end.
		assertEquals(ProcessStatus.PROCESS_STATUS.STATUS_UNKNOWN, new ProcessMonitorToolsMac().getProcessStatus(0).getCurrentStatus());
		// The Windows tools' pid where the "handle" field can't be read (Linux has none).
		Process child = new ProcessBuilder("true").start();
		// Here the pid is expected to equal the one from Process.pid().
		assertEquals(child.pid(), new ProcessMonitorToolsWin().getPid(child));
	}

	@Test
	@Order(5)
	void commandThatCannotStartIsReported() throws Exception {
		// No executable of this name exists, so starting the process fails.
		launch("no-such-command-here");
		waitForNotification(window, "Could not launch Process.");
	}
}

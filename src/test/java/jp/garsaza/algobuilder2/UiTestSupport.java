/*
 * Test helpers that find components by walking container trees, run code on the Swing event thread
 * and poll for conditions with a 30-second limit. edt blocks and suits reads and quick actions.
 * later and click only queue their action, so one that opens a modal dialog doesn't block the
 * test; waitForDialogWith then finds that dialog. Core reserves a free port, publishes it in a
 * system property and starts GarudaCoreStandIn with its output captured for waitForLine.
 */
package jp.garsaza.algobuilder2;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jp.garsaza.algobuilder2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuilder2.ui.notificationtimeline.NotificationBar;
import jp.garsaza.garuda.core.GarudaCoreStandIn;

/**
 * Finds and drives the program's Swing components the way a user would, and runs the Garuda Core
 * stand-in on a free loopback port.
 */
public class UiTestSupport {

	/**
	 * Depth-first in component order. A match that is itself a container is searched too, so
	 * nested matches come after their parent.
	 */
	public static <T extends Component> List<T> findAll(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(findAll((Container) c, type));
			}
		}
		return found;
	}

	/**
	 * Returns the first match in findAll's order, or null when none passes the test.
	 */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (T c : findAll(root, type)) {
			if (test.test(c)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Blocks until call has run on the event thread, then rethrows any exception it threw on the
	 * calling thread. It must not run on the event thread itself, where invokeAndWait throws an
	 * Error.
	 */
	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> error = new AtomicReference<Exception>();
		// The Runnable can't throw checked exceptions, so the result and the error come back
		// through the two references.
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				error.set(e);
			}
		});
		if (error.get() != null) {
			throw error.get();
		}
		return result.get();
	}

	/** Runs later on the event thread, for actions that open a modal dialog. */
	public static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The deadline is 30 seconds, with the condition checked every 100 ms; fail throws, which
		// ends the loop.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("Timed out waiting for " + what);
			}
			Thread.sleep(100);
		}
	}

	public static AlgoBuilder2UI waitForWindow() throws InterruptedException {
		AtomicReference<AlgoBuilder2UI> window = new AtomicReference<AlgoBuilder2UI>();
		// Scans all frames on each poll; if several showing AlgoBuilder2UI frames exist, the last
		// one found is kept.
		waitFor("the main window", () -> {
			for (Frame frame : Frame.getFrames()) {
				if (frame instanceof AlgoBuilder2UI && frame.isShowing()) {
					window.set((AlgoBuilder2UI) frame);
				}
			}
			return window.get() != null;
		});
		return window.get();
	}

	/** The showing dialog that holds a component of the given type. */
	public static <T extends Component> T waitForDialogWith(Class<T> type) throws InterruptedException {
		return waitForDialogWith(type, c -> true);
	}

	public static <T extends Component> T waitForDialogWith(Class<T> type, Predicate<T> test) throws InterruptedException {
		AtomicReference<T> found = new AtomicReference<T>();
		// Only the content panes of showing JDialogs are searched, so the component must be in a
		// dialog already on screen.
		waitFor("a dialog with a " + type.getSimpleName(), () -> {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					// Overwritten for each dialog, so a miss in a later dialog clears nothing
					// already returned but also keeps no stale match.
					found.set(find(((JDialog) window).getContentPane(), type, test));
					if (found.get() != null) {
						return true;
					}
				}
			}
			return false;
		});
		return found.get();
	}

	/** Waits for a message dialog, returns its message and closes it with OK. */
	public static String closeMessageDialog() throws Exception {
		JOptionPane pane = waitForDialogWith(JOptionPane.class);
		String message = String.valueOf(pane.getMessage());
		edt(() -> {
			// Clicks the first button in the pane, which is OK for a dialog that offers only OK.
			find(pane, JButton.class, b -> true).doClick();
			return null;
		});
		return message;
	}

	/** Waits for a file chooser, picks the file and approves. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = waitForDialogWith(JFileChooser.class);
		edt(() -> {
			// approveSelection closes the chooser and makes its show call return APPROVE_OPTION.
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	public static void click(Component component, int clickCount) {
		// Queued with later rather than run by edt, so a click that opens a modal dialog doesn't
		// block the caller. The event is at (2, 2) with no modifiers.
		later(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED,
				System.currentTimeMillis(), 0, 2, 2, clickCount, false)));
	}

	public static JButton button(Container root, String text) {
		return find(root, JButton.class, b -> text.equals(b.getText()));
	}

	public static JLabel notificationLabel(AlgoBuilder2UI window) {
		// Takes the first JLabel inside the first NotificationBar. If either is absent, find
		// returns null and this throws NullPointerException.
		return find(find(window, NotificationBar.class, b -> true), JLabel.class, l -> true);
	}

	public static String notification(AlgoBuilder2UI window) throws Exception {
		return edt(() -> notificationLabel(window).getText());
	}

	public static void waitForNotification(AlgoBuilder2UI window, String message) throws InterruptedException {
		waitFor("notification " + message, () -> message.equals(notificationLabel(window).getText()));
	}

	/** Waits for the message and its colour together: the bar sets its text first, then its colour. */
	public static void waitForNotification(AlgoBuilder2UI window, String message, Color color) throws InterruptedException {
		waitFor("notification " + message + " in " + color, () -> message.equals(notificationLabel(window).getText())
				&& color.equals(notificationLabel(window).getForeground()));
	}

	/** Garuda Core stand-in on a free port, which the program's gadget library is pointed at. */
	public static class Core {

		public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
		public final GarudaCoreStandIn core;

		public Core(File gadgetList) throws IOException {
			int port;
			// Port 0 lets the OS pick a free port. The socket is closed at once so the server can
			// bind that port next.
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			// Set before the server starts so the program connects to this same port.
			System.setProperty("garuda.core.port", String.valueOf(port));
			// An auto-flushing stream into printed, so waitForLine sees each line as it is
			// written.
			core = new GarudaCoreStandIn(port, gadgetList, new PrintStream(printed, true));
			core.start();
		}

		public void waitForLine(String line) throws InterruptedException {
			// Searches everything printed so far, so a line printed before this call also counts.
			waitFor("Core to print " + line, () -> printed.toString().contains(line));
		}
	}
}

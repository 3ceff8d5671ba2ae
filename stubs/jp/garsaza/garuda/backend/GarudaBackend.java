/* Stand-in for the Garuda gadget library (not served by any registry): the gadget's connection to Garuda Core. */
package jp.garsaza.garuda.backend;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;
import jp.garsaza.garuda.backend.incomingHandler.IncomingRequestProtocolHandler;
import jp.garsaza.garuda.backend.incomingHandler.IncomingResponseProtocolHandler;
import jp.garsaza.garuda.backend.net.exception.GarudaConnectionNotInitializedException;
import jp.garsaza.garuda.backend.net.exception.NetworkConnectionException;
import jp.garsaza.garuda.backend.plugin.recipe.GarudaRecipeProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.ui.GarudaGlassPanel;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Talks to Core over TCP, one JSON object per line, each with a "type". Files go by absolute path.
 * Core is found at the system properties garuda.core.host (default localhost) and
 * garuda.core.port (default 9720), read by the constructor. Everything Core sends reaches the
 * listeners on the Swing event dispatch thread.
 */
public class GarudaBackend {

	private static final ObjectMapper mapper = new ObjectMapper();
	private final Socket socket;
	private final Writer writer;
	private final IncomingRequestProtocolHandler incomingRequestHandler = new IncomingRequestProtocolHandler();
	private final IncomingResponseProtocolHandler incomingResponseHandler = new IncomingResponseProtocolHandler();
	private GarudaRecipeProtocolHandlerPlugin recipePlugin;
	private GarudaGlassPanel garudaGlassPanel;
	/** File and format of the last discovery, sent by sendDataToGadgetAs... */
	private File fileToSend;
	private String fileToSendFormat;

	/**
	 * Connects to Core and introduces this gadget. The frame is not used by this stand-in.
	 * @throws NetworkConnectionException when Core cannot be reached.
	 * @throws GarudaConnectionNotInitializedException when Core refuses the gadget (empty id).
	 */
	public GarudaBackend(String gadgetId, String gadgetName, JFrame frame) throws NetworkConnectionException, GarudaConnectionNotInitializedException {
		String host = System.getProperty("garuda.core.host", "localhost");
		int port = Integer.getInteger("garuda.core.port", 9720);
		BufferedReader reader;
		Map<String, Object> answer;
		try {
			socket = new Socket(host, port);
			reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
			sendToCore("type", "handshake", "gadgetId", gadgetId, "gadgetName", gadgetName);
			String line = reader.readLine();
			if (line == null) {
				throw new IOException("Core closed the connection");
			}
			answer = parse(line);
		} catch (IOException e) {
			throw new NetworkConnectionException("Cannot reach Garuda Core at " + host + ":" + port, e);
		}
		if (answer.get("code") != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// the refusal is what counts
			}
			throw new GarudaConnectionNotInitializedException("Garuda Core refused gadget '" + gadgetId + "': " + answer.get("code"));
		}
		Thread readerThread = new Thread(() -> readFromCore(reader), "Garuda backend reader");
		readerThread.setDaemon(true);
		readerThread.start();
	}

	/**
	 * Creates the glass panel and installs it as the frame's glass pane (hidden).
	 * @param title heading of the panel, null for the default one.
	 */
	public void addGarudaGlassPanel(JFrame frame, String title) {
		garudaGlassPanel = new GarudaGlassPanel(this, title);
		frame.setGlassPane(garudaGlassPanel);
	}

	public GarudaGlassPanel getGarudaGlassPanel() {
		return garudaGlassPanel;
	}

	public void registerProtocolHandlerPlugin(GarudaRecipeProtocolHandlerPlugin plugin) {
		plugin.setBackend(this);
		recipePlugin = plugin;
	}

	public IncomingRequestProtocolHandler getIncomingRequestHandler() {
		return incomingRequestHandler;
	}

	public IncomingResponseProtocolHandler getIncomingResponseHandler() {
		return incomingResponseHandler;
	}

	/**
	 * The answer reaches the ActivateGadgetResponseActionListeners.
	 */
	public void activateGadget() {
		post("type", "activate");
	}

	/**
	 * Asks Core which gadgets take the file; the answer reaches the
	 * GetCompatibleGadgetListResponseActionListeners. The file is kept for a later send.
	 */
	public void getCompatibleGadgetList(File file, String format) {
		fileToSend = file;
		fileToSendFormat = format;
		post("type", "discover", "file", file.getAbsolutePath(), "format", format);
	}

	public void sendDataToGadgetAsFile(CompatibleGadgetDetails gadget) throws NoFileToSendException {
		sendData(gadget, false);
	}

	/**
	 * Like sendDataToGadgetAsFile; Core and gadgets share this machine, so only the path travels.
	 */
	public void sendDataToGadgetAsStream(CompatibleGadgetDetails gadget) throws NoFileToSendException {
		sendData(gadget, true);
	}

	/**
	 * Sends Core one message made of key, value, key, value... Used by the plugins.
	 */
	public void sendToCore(Object... keysAndValues) throws IOException {
		writeMessage(writer, keysAndValues);
	}

	/**
	 * Writes one message, key, value, key, value..., as a JSON line: the protocol of both ends
	 * (Core's stand-in writes with it too).
	 */
	public static void writeMessage(Writer writer, Object... keysAndValues) throws IOException {
		Map<String, Object> message = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			message.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		synchronized (writer) {
			writer.write(mapper.writeValueAsString(message) + "\n");
			writer.flush();
		}
	}

	private void sendData(CompatibleGadgetDetails gadget, boolean asStream) throws NoFileToSendException {
		if (fileToSend == null) {
			throw new NoFileToSendException("No file was discovered, so there is nothing to send");
		}
		post("type", "send", "gadget", gadget.getName(), "file", fileToSend.getAbsolutePath(), "format", fileToSendFormat, "asStream", asStream);
	}

	/**
	 * sendToCore for calls that declare no IOException: a failure is only printed.
	 */
	private void post(Object... keysAndValues) {
		try {
			sendToCore(keysAndValues);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readFromCore(BufferedReader reader) {
		try {
			for (String line; (line = reader.readLine()) != null;) {
				Map<String, Object> message = parse(line);
				SwingUtilities.invokeLater(() -> dispatch(message));
			}
		} catch (IOException e) {
			// connection closed: nothing more will arrive
		}
	}

	private void dispatch(Map<String, Object> message) {
		incomingRequestHandler.handleMessage(message);
		incomingResponseHandler.handleMessage(message);
		if (recipePlugin != null) {
			recipePlugin.handleMessage(message);
		}
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> parse(String line) throws IOException {
		return mapper.readValue(line, Map.class);
	}
}

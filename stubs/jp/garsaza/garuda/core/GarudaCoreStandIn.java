/* Plain stand-in for Garuda Core, the host program gadgets connect to (not served by any registry): answers a gadget's requests and pushes files to it. */
package jp.garsaza.garuda.core;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Listens on loopback for gadgets (GarudaBackend), one JSON object per line, and prints each
 * handled event as one line. Pushes go to the gadget that connected last.
 */
public class GarudaCoreStandIn {

	private static final String HELP = "Commands: load <file> <filetype> | recipe <sequence> <file> <filetype> | quit";

	private final ObjectMapper mapper = new ObjectMapper();
	private final int port;
	private final PrintStream out;
	/** Gadget name to the formats it takes, in file order. */
	private final Map<String, List<String>> gadgets = new LinkedHashMap<>();
	/** Formats the connected gadget may send out. */
	private final List<String> outboundFormats = new ArrayList<>();
	private final List<Socket> connections = new CopyOnWriteArrayList<>();
	private ServerSocket serverSocket;
	private volatile Writer gadgetWriter;

	/**
	 * @param gadgetList lines "<gadget name> = <format>; <format>..." and one line
	 *            "outbound = <format>; ..."; '#' starts a comment line.
	 */
	public GarudaCoreStandIn(int port, File gadgetList, PrintStream out) throws IOException {
		this.port = port;
		this.out = out;
		for (String line : Files.readAllLines(gadgetList.toPath())) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String name = line.substring(0, line.indexOf('=')).trim();
			List<String> formats = new ArrayList<>();
			for (String format : line.substring(line.indexOf('=') + 1).split(";")) {
				formats.add(format.trim());
			}
			if (name.equals("outbound")) {
				outboundFormats.addAll(formats);
			} else {
				gadgets.put(name, formats);
			}
		}
	}

	/**
	 * Returns once listening; gadgets are served on daemon threads.
	 */
	public void start() throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		startDaemon(this::acceptGadgets);
	}

	public void stop() {
		try {
			serverSocket.close();
			for (Socket socket : connections) {
				socket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pushes a load-data request to the connected gadget.
	 * @throws IOException also when no gadget is connected.
	 */
	public void pushLoadData(File file, String filetype) throws IOException {
		send(connectedGadget(), "type", "load", "file", file.getAbsolutePath(), "filetype", filetype);
		print("load pushed file=" + file.getAbsolutePath() + " filetype=" + filetype);
	}

	/**
	 * Pushes a recipe file (1-based sequence) to the connected gadget.
	 * @throws IOException also when no gadget is connected.
	 */
	public void pushRecipeFile(int sequence, File file, String filetype) throws IOException {
		send(connectedGadget(), "type", "recipe", "sequence", sequence, "file", file.getAbsolutePath(), "filetype", filetype);
		print("recipe pushed sequence=" + sequence + " file=" + file.getAbsolutePath() + " filetype=" + filetype);
	}

	private void acceptGadgets() {
		try {
			while (true) {
				Socket socket = serverSocket.accept();
				connections.add(socket);
				startDaemon(() -> serve(socket));
			}
		} catch (IOException e) {
			// server socket closed by stop()
		}
	}

	@SuppressWarnings("unchecked")
	private void serve(Socket socket) {
		String gadgetId = null;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;) {
				Map<String, Object> m = mapper.readValue(line, Map.class);
				switch ((String) m.get("type")) {
				case "handshake":
					String id = (String) m.get("gadgetId");
					boolean accepted = id != null && !id.isEmpty();
					send(writer, "type", "handshake", "code", accepted ? null : GarudaResponseCode.GADGET_NOT_ACCEPTED);
					if (accepted) {
						gadgetId = id;
						gadgetWriter = writer;
					}
					print("handshake id=" + id + " name=" + m.get("gadgetName") + (accepted ? " accepted" : " refused"));
					break;
				case "activate":
					send(writer, "type", "activate", "code", null);
					print("activated id=" + gadgetId);
					break;
				case "discover":
					discover(writer, (String) m.get("file"), (String) m.get("format"));
					break;
				case "send":
					print("sent to=" + m.get("gadget") + " file=" + m.get("file") + " format=" + m.get("format") + (Boolean.TRUE.equals(m.get("asStream")) ? " as=stream" : " as=file"));
					break;
				case "recipeResponse":
					print("recipe response code=" + m.get("code") + " sequence=" + m.get("sequence"));
					break;
				case "recipeNotification":
					print("recipe notification code=" + m.get("code") + " message=" + m.get("message"));
					break;
				case "recipeData":
					print("recipe file sent sequence=" + m.get("sequence") + " file=" + m.get("file") + " filetype=" + m.get("filetype"));
					break;
				default:
					print("unknown message " + line);
				}
			}
		} catch (IOException e) {
			// connection closed
		}
		connections.remove(socket);
		if (gadgetId != null) {
			print("disconnected id=" + gadgetId);
		}
	}

	/**
	 * Answers the gadgets taking the format, or the reason there are none.
	 */
	private void discover(Writer writer, String file, String format) throws IOException {
		List<String> names = new ArrayList<>();
		GarudaResponseCode code = null;
		if (!outboundFormats.contains(format)) {
			code = GarudaResponseCode.FILE_NOT_IN_OUTBOUND_LIST;
		} else if (!new File(file).isFile()) {
			code = GarudaResponseCode.FILE_NOT_FOUND;
		} else {
			gadgets.forEach((name, formats) -> {
				if (formats.contains(format)) {
					names.add(name);
				}
			});
			if (names.isEmpty()) {
				code = GarudaResponseCode.NO_COMPATIBLE_GADGETS;
			}
		}
		send(writer, "type", "discover", "code", code, "gadgets", names);
		print("discover file=" + file + " format=" + format + " -> " + (code == null ? names : code));
	}

	private Writer connectedGadget() throws IOException {
		Writer writer = gadgetWriter;
		if (writer == null) {
			throw new IOException("No gadget connected");
		}
		return writer;
	}

	private void send(Writer writer, Object... keysAndValues) throws IOException {
		GarudaBackend.writeMessage(writer, keysAndValues);
	}

	private void print(String event) {
		synchronized (out) {
			out.println(event);
			out.flush();
		}
	}

	private static void startDaemon(Runnable task) {
		Thread thread = new Thread(task, "Garuda Core stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Arguments: [port (default: system property garuda.core.port, else 9720)]
	 * [gadget list (default stubs/garuda-core-gadgets.txt)]. Reads commands from stdin.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("garuda.core.port", 9720);
		File gadgetList = new File(args.length > 1 ? args[1] : "stubs/garuda-core-gadgets.txt");
		GarudaCoreStandIn core = new GarudaCoreStandIn(port, gadgetList, System.out);
		core.start();
		core.print("Garuda Core stand-in listening on port " + port + ". " + HELP);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("quit");) {
			String[] load = line.trim().split("\\s+", 3);
			String[] recipe = line.trim().split("\\s+", 4);
			try {
				if (load[0].equals("load") && load.length == 3) {
					core.pushLoadData(new File(load[1]), load[2]);
				} else if (recipe[0].equals("recipe") && recipe.length == 4) {
					core.pushRecipeFile(Integer.parseInt(recipe[1]), new File(recipe[2]), recipe[3]);
				} else {
					core.print(HELP);
				}
			} catch (IOException | NumberFormatException e) {
				core.print("error: " + e.getMessage());
			}
		}
		core.stop();
	}
}

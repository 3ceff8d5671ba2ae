/* Stand-in for the Garuda gadget library (not served by any registry): dispatches requests Core pushes to the gadget. */
package jp.garsaza.garuda.backend.incomingHandler;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests.LoadDataRequestActionListener;

public class IncomingRequestProtocolHandler {

	private final List<LoadDataRequestActionListener> loadDataListeners = new CopyOnWriteArrayList<>();

	public void addLoadDataRequestActionListener(LoadDataRequestActionListener listener) {
		loadDataListeners.add(listener);
	}

	/**
	 * Called by GarudaBackend on the event dispatch thread for each message from Core. A "load"
	 * message reaches the listeners as a file; nodeId and targetNodeId are not sent by the Core
	 * stand-in (null) and the topic is the file type.
	 */
	public void handleMessage(Map<String, Object> message) {
		if (!"load".equals(message.get("type"))) {
			return;
		}
		File file = new File((String) message.get("file"));
		String filetype = (String) message.get("filetype");
		String prefix = file.getName().replaceFirst("\\.[^.]*$", "");
		for (LoadDataRequestActionListener listener : loadDataListeners) {
			listener.loadDataRequestReceivedAsFile(file, file.getName(), prefix, null, null, filetype, filetype);
		}
	}
}

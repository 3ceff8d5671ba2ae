/* Stand-in for the Garuda gadget library (not served by any registry): dispatches Core's answers to the gadget's requests. */
package jp.garsaza.garuda.backend.incomingHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.ActivateGadgetResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses.GetCompatibleGadgetListResponseActionListener;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

public class IncomingResponseProtocolHandler {

	private final List<ActivateGadgetResponseActionListener> activateListeners = new CopyOnWriteArrayList<>();
	private final List<GetCompatibleGadgetListResponseActionListener> gadgetListListeners = new CopyOnWriteArrayList<>();

	public void addActivateGadgetResponseActionListener(ActivateGadgetResponseActionListener listener) {
		activateListeners.add(listener);
	}

	public void addGetCompatibleGadgetListResponseActionListener(GetCompatibleGadgetListResponseActionListener listener) {
		gadgetListListeners.add(listener);
	}

	/**
	 * Called by GarudaBackend on the event dispatch thread for each message from Core. Answers
	 * carry a null code on success, else the name of a GarudaResponseCode.
	 */
	@SuppressWarnings("unchecked")
	public void handleMessage(Map<String, Object> message) {
		Object type = message.get("type");
		GarudaResponseCode code = message.get("code") == null ? null : GarudaResponseCode.valueOf((String) message.get("code"));
		if ("activate".equals(type)) {
			for (ActivateGadgetResponseActionListener listener : activateListeners) {
				if (code == null) {
					listener.gadgetActivated();
				} else {
					listener.gadgetActivationFailed(code);
				}
			}
		} else if ("discover".equals(type)) {
			List<CompatibleGadgetDetails> gadgets = new ArrayList<>();
			for (String name : (List<String>) message.get("gadgets")) {
				gadgets.add(new CompatibleGadgetDetails(name));
			}
			for (GetCompatibleGadgetListResponseActionListener listener : gadgetListListeners) {
				if (code == null) {
					listener.gotCompatibleGadgetList(gadgets);
				} else if (code == GarudaResponseCode.NO_COMPATIBLE_GADGETS) {
					listener.noCompatibleGadgetsFound(code);
				} else if (code == GarudaResponseCode.FILE_NOT_IN_OUTBOUND_LIST) {
					listener.fileNotInOutBoundList(code);
				} else {
					listener.gotErrorOnCompatibleGadgetListRequest(code);
				}
			}
		}
	}
}

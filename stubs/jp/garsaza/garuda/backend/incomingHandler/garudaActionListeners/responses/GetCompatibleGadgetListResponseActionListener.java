/* Stand-in for the Garuda gadget library (not served by any registry): listener of Core's answer to a discovery. */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import java.util.List;

import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/**
 * Called on the Swing event dispatch thread, one method per discovery.
 */
public interface GetCompatibleGadgetListResponseActionListener {

	void noCompatibleGadgetsFound(GarudaResponseCode errorCode);

	void gotErrorOnCompatibleGadgetListRequest(GarudaResponseCode errorCode);

	void gotCompatibleGadgetList(List<CompatibleGadgetDetails> gadgets);

	void fileNotInOutBoundList(GarudaResponseCode errorCode);
}

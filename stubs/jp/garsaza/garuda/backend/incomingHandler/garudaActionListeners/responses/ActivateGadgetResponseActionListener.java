/* Stand-in for the Garuda gadget library (not served by any registry): listener of Core's answer to an activation. */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.responses;

import jp.garsaza.garuda.backend.incomingHandler.responseCodes.GarudaResponseCode;

/**
 * Called on the Swing event dispatch thread.
 */
public interface ActivateGadgetResponseActionListener {

	void gadgetActivationFailed(GarudaResponseCode errorCode);

	void gadgetActivated();
}

/* Stand-in for the Garuda gadget library (not served by any registry): codes of Core's negative answers. */
package jp.garsaza.garuda.backend.incomingHandler.responseCodes;

public enum GarudaResponseCode {
	/** Core refused the gadget (empty gadget id). */
	GADGET_NOT_ACCEPTED(100),
	/** No gadget takes the discovered format. */
	NO_COMPATIBLE_GADGETS(200),
	/** The format is not in the outbound list of the asking gadget. */
	FILE_NOT_IN_OUTBOUND_LIST(201),
	/** The discovered file does not exist. */
	FILE_NOT_FOUND(202);

	public final int id;

	GarudaResponseCode(int id) {
		this.id = id;
	}
}

/* Stand-in for the Garuda gadget library (not served by any registry): Garuda Core did not accept the gadget. */
package jp.garsaza.garuda.backend.net.exception;

public class GarudaConnectionNotInitializedException extends Exception {

	public GarudaConnectionNotInitializedException(String message) {
		super(message);
	}
}

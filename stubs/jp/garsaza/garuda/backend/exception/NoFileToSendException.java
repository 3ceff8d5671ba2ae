/* Stand-in for the Garuda gadget library (not served by any registry): thrown when a send is asked before any discovery. */
package jp.garsaza.garuda.backend.exception;

public class NoFileToSendException extends Exception {

	public NoFileToSendException(String message) {
		super(message);
	}
}

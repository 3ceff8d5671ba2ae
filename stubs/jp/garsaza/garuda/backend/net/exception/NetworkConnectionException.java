/* Stand-in for the Garuda gadget library (not served by any registry): Garuda Core cannot be reached. */
package jp.garsaza.garuda.backend.net.exception;

public class NetworkConnectionException extends Exception {

	public NetworkConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}

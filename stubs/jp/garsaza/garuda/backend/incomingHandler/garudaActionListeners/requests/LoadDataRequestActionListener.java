/* Stand-in for the Garuda gadget library (not served by any registry): listener of files Core pushes to the gadget. */
package jp.garsaza.garuda.backend.incomingHandler.garudaActionListeners.requests;

import java.io.File;

/**
 * Called on the Swing event dispatch thread.
 */
public interface LoadDataRequestActionListener {

	void loadDataRequestReceivedAsStream(byte[] incomingfileAsByte, String fileName, String filenamePrefix, String nodeId, String targetNodeId, String topicName, String filetype);

	void loadDataRequestReceivedAsFile(File incomingfile, String fileName, String filenamePrefix, String nodeId, String targetNodeId, String topicName, String filetype);
}

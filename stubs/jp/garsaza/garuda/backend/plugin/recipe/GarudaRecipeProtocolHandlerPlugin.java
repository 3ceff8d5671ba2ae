/* Stand-in for the Garuda gadget library (not served by any registry): the gadget's side of a Garuda recipe (pipeline). */
package jp.garsaza.garuda.backend.plugin.recipe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeRequestActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

public class GarudaRecipeProtocolHandlerPlugin {

	private final List<RecipeRequestActionListener> recipeListeners = new CopyOnWriteArrayList<>();
	private GarudaBackend backend;

	public void addRecipeRequestActionListener(RecipeRequestActionListener listener) {
		recipeListeners.add(listener);
	}

	/**
	 * Called by GarudaBackend.registerProtocolHandlerPlugin.
	 */
	public void setBackend(GarudaBackend backend) {
		this.backend = backend;
	}

	/**
	 * Called by GarudaBackend on the event dispatch thread for each message from Core. A "recipe"
	 * message reaches the listeners as a file, with its sequence and no parameters.
	 */
	public void handleMessage(Map<String, Object> message) {
		if (!"recipe".equals(message.get("type"))) {
			return;
		}
		File file = new File((String) message.get("file"));
		int sequence = ((Number) message.get("sequence")).intValue();
		for (RecipeRequestActionListener listener : recipeListeners) {
			listener.gotDataFromRecipePlayer(file, (String) message.get("filetype"), sequence, new ArrayList<>());
		}
	}

	/**
	 * Answers the recipe file of the given sequence.
	 */
	public void sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode code, int sequence) throws IOException, RecipeNotInitializedException {
		registeredBackend().sendToCore("type", "recipeResponse", "code", code, "sequence", sequence);
	}

	/**
	 * Sends a result file of the recipe step on to the next gadget.
	 */
	public void sendRecipeDataToGadgetRequest(int sequence, File file, String filetype) throws RecipeNotInitializedException, IOException {
		registeredBackend().sendToCore("type", "recipeData", "sequence", sequence, "file", file.getAbsolutePath(), "filetype", filetype);
	}

	/**
	 * @throws IOException also when the plugin is not registered with a backend.
	 */
	public void sendNotificationToRecipePlayer(GarudaRecipeResponseCode code, String message) throws IOException {
		if (backend == null) {
			throw new IOException("Recipe plugin is not registered with a Garuda backend");
		}
		backend.sendToCore("type", "recipeNotification", "code", code, "message", message);
	}

	private GarudaBackend registeredBackend() throws RecipeNotInitializedException {
		if (backend == null) {
			throw new RecipeNotInitializedException("Recipe plugin is not registered with a Garuda backend");
		}
		return backend;
	}
}

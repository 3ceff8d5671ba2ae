/* Stand-in for the Garuda gadget library (not served by any registry): listener of files the recipe player sends. */
package jp.garsaza.garuda.backend.plugin.recipe.ActionListeners;

import java.io.File;
import java.util.List;

import jp.garsaza.garuda.backend.plugin.recipe.bean.GarudaPipelineParameters;

/**
 * Called on the Swing event dispatch thread. recipepipelineStatus is the file's 1-based sequence
 * number in the recipe.
 */
public interface RecipeRequestActionListener {

	void gotDataFromRecipePlayerAsStream(byte[] receivedFileAsByte, String filename, String datatype, int recipepipelineStatus, List<GarudaPipelineParameters> parameters);

	void gotDataFromRecipePlayer(File incomingfile, String recipepipelineDatatype, int recipepipelineStatus, List<GarudaPipelineParameters> parameters);
}

/* Stand-in for the Garuda gadget library (not served by any registry): codes a gadget reports to the recipe player. */
package jp.garsaza.garuda.backend.plugin.recipe.responseCodes;

public enum GarudaRecipeResponseCode {
	SUCCESS, FILE_NOT_FOUND, FILE_NOT_READABLE, INTERNAL_ERROR, NO_OUTGOING_RECIPE_FILE
}

/* Stand-in for the Garuda gadget library (not served by any registry): the recipe plugin is not registered with a backend. */
package jp.garsaza.garuda.backend.plugin.recipe.exceptions;

public class RecipeNotInitializedException extends Exception {

	public RecipeNotInitializedException(String message) {
		super(message);
	}
}

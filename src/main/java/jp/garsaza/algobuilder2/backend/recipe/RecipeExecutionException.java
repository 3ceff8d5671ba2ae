/*
 * Checked exception carrying only a message for a failed recipe execution.
 */
package jp.garsaza.algobuilder2.backend.recipe;

public class RecipeExecutionException extends Exception{
 public RecipeExecutionException(String message) {
     super(message);
 }
}

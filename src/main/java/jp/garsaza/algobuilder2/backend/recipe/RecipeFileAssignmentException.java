/*
 * Checked exception for a failed recipe file assignment, with or without a message.
 */
package jp.garsaza.algobuilder2.backend.recipe;

public class RecipeFileAssignmentException extends Exception {

    public RecipeFileAssignmentException(String message) {
        super(message);
    }

    public RecipeFileAssignmentException() {
    }
}

/*
 * Checked exception with no message or fields, only a distinct type.
 */
package jp.garsaza.algobuilder2.backend.recipe;

public class RecipeModeNotInitializedException extends Exception {

}

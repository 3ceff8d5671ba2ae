/*
 * Checks that the file manager flags two inputs as duplicates when their assigned files share a
 * file name, even when the files sit in different folders. The backend is built with empty UI
 * callbacks. A third input bound to command "1" is added next to the shipped inputs. The shipped
 * inputs are then reassigned, first so that no name clashes within the command and then so that
 * one does.
 */
package jp.garsaza.algobuilder2.backend;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.garsaza.algobuilder2.backend.fileManager.AlgoBuilderFileManager;
import jp.garsaza.algobuilder2.backend.fileManager.FileManagerInputElement;
import jp.garsaza.algobuilder2.backend.recipe.GarudaRecipeConfigurationPojo.RecipeIncomingFile;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;

/**
 * The launch check for two inputs with one file name, on the file manager the backend builds from
 * the shipped config (its first command is current from the start).
 */
public class DuplicateInputTest {

	@Test
	void twoInputsWithOneFileNameAreFound() {
		// The callbacks do nothing and the recipe file list is empty, so only the file manager
		// built by the backend's constructor is exercised.
		AlgoBuilder2Backend backend = new AlgoBuilder2Backend() {
			public void proccessUpdated(ProcessStatus status) {
			}

			public void processNotLaunched() {
			}

			public void proccessFinishedSuccessfuly() {
			}

			public void proccessInterrupted() {
			}

			public void pushNotificationToUI(NotificationTimelineElement element) {
			}

			public List<RecipeIncomingFile> getUIFileListForRecipe() {
				return new ArrayList<RecipeIncomingFile>();
			}

			public void assignRecipeFileToUIFromBackend(int sequence, File recipefile, String rowTag) {
			}

			public void launchRecipe() {
			}
		};
		AlgoBuilderFileManager files = backend.getFileManager();
		// The list is copied before the extra input is added, so indexes 0 and 1 still point at
		// the two shipped inputs.
		List<FileManagerInputElement> inputs = new ArrayList<FileManagerInputElement>(files.getInputFileManagerElements());
		// The name data.csv in folder b matches the names assigned below only by file name, never
		// by full path.
		FileManagerInputElement second = new FileManagerInputElement(new File("b/data.csv"), "gTable", "Second", "csv");
		second.setCommandID("1");
		files.addInputFileManagerElement(second);

		inputs.get(0).setAssignedFile(new File("a/other.csv"));
		inputs.get(1).setAssignedFile(new File("c/data.csv"));
		// Input 1 shares data.csv with the added input, yet false is expected, because that input
		// is not part of the command being checked.
		assertFalse(files.hasDuplicateAssignedFiles(), "the Volcano settings input is left out of the command");

		// Now input 0 (a/data.csv) and the added input (b/data.csv) share a name inside the same
		// command.
		inputs.get(0).setAssignedFile(new File("a/data.csv"));
		assertTrue(files.hasDuplicateAssignedFiles());
	}
}

/*
 * Builds recipe support from a freshly written config/recipe.config and a list of the program's
 * inputs. An anonymous subclass records notifications, sent files and errors as strings in
 * reported. The first test checks which incoming-file specs are accepted against the inputs. The
 * second checks that an output matching a configured file name pattern is sent on with that
 * entry's file type.
 */
package jp.garsaza.algobuilder2.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.garsaza.algobuilder2.backend.recipe.AlgobuilderRecipeSupport;
import jp.garsaza.algobuilder2.backend.recipe.GarudaRecipeConfigurationPojo.RecipeIncomingFile;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;

/**
 * Runs in target/missing-config, where each case writes its own config/recipe.config: the recipe's
 * incoming files are checked against the program's inputs, and results go on by name or pattern.
 */
public class RecipeConfigTest {

	/**
	 * Each test gets its own instance, so the list starts empty in each test.
	 */
	private final List<String> reported = new ArrayList<String>();

	/**
	 * The config is written before the object is built, so each case sees its own recipe file.
	 */
	private AlgobuilderRecipeSupport support(String recipeConfig, RecipeIncomingFile... inputs) throws IOException {
		Files.createDirectories(Path.of("config"));
		Files.writeString(Path.of("config/recipe.config"), recipeConfig);
		return new AlgobuilderRecipeSupport(List.of(inputs), null) {
			public void pushNotificationToBackend(NotificationTimelineElement notification) {
				reported.add(notification.getMessage());
			}

			public void assignRecipeFileToInputElement(int inResponstTo, File incomingFile, String fileType) {
			}

			public void sendLaunchSignalToAlgorithm() {
			}

			public void sendRecipeData(int inResponseTo, File outFile, String fileType) {
				reported.add("sent " + inResponseTo + " " + outFile.getName() + " " + fileType);
			}

			public void sendErrorNotificationToRecipePlayer(GarudaRecipeResponseCode err, String message) {
				reported.add(err + " " + message);
			}
		};
	}

	@Test
	void incomingFilesAreCheckedAgainstTheInputs() throws Exception {
		RecipeIncomingFile table = new RecipeIncomingFile("csv", "csv");
		// A config without incomingFiles cannot accept the recipe.
		assertFalse(support("{\"outgoingFiles\": []}", table).canUseRecipe());

		String recipe = "{\"incomingFiles\": [{\"extension\": \"csv\", \"filetype\": \"csv\"}]}";
		// The extension matches but the file type differs, so the recipe is refused with exactly
		// one mismatch notification.
		assertFalse(support(recipe, new RecipeIncomingFile("csv", "Gene List")).canUseRecipe());
		assertEquals(List.of("Recipe input configuration elements missmatch"), reported);
		// "CSV" against "csv" is accepted, and a second input beyond the configured incoming file
		// does not prevent use.
		assertTrue(support(recipe, new RecipeIncomingFile("CSV", "csv"), new RecipeIncomingFile("txt", "Settings")).canUseRecipe());
	}

	@Test
	void resultGoesOnByConfiguredPattern() throws Exception {
		AlgobuilderRecipeSupport support = support("{\"incomingFiles\": [{\"extension\": \"csv\", \"filetype\": \"csv\"}],"
				+ " \"outgoingFiles\": [{\"filename\": \"run_.*\", \"extension\": \"csv\", \"filetype\": \"Table\"}]}",
				new RecipeIncomingFile("csv", "csv"));
		// Marks index 0 as assigned; the send below is expected to carry sequence 1.
		support.recipeFileAssigned(0);
		// run_12.csv matches the pattern run_.* and the extension csv, so it goes out as Table.
		support.sendFilesToNextRecipeGadget(List.of(new File("Output/run_12.csv")));
		assertEquals(List.of("sent 1 run_12.csv Table"), reported);
	}
}

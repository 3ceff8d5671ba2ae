package jp.garsaza.algobuilder2.startup;

import static jp.garsaza.algobuilder2.UiTestSupport.waitForDialogWith;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import jp.garsaza.algobuilder2.ui.AlgoBuilder2UI;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

/**
 * Runs in target/missing-config, a working directory with only config/UI.config. The program shows
 * its error dialog and would exit when it is closed, so the dialogs are left open; the test JVM ends
 * after the tests.
 */
public class MissingConfigTest {

	@Test
	void missingCommandsConfigShowsItsDialog() throws Exception {
		Files.createDirectories(Path.of("config"));
		Files.copy(Path.of("../../config/UI.config"), Path.of("config/UI.config"), StandardCopyOption.REPLACE_EXISTING);
		Files.deleteIfExists(Path.of("config/Commands.config"));
		new Thread(() -> {
			try {
				new AlgoBuilder2UI();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		waitForDialogWith(JOptionPane.class, p -> "Error command config File missing.".equals(p.getMessage()));
	}

	@Test
	void bannerThatIsNoImageIsLeftOut() {
		UIConfiguration.setBannerImage("../../pom.xml");
		assertNull(UIConfiguration.getBannerImage());
	}

	@Test
	void missingAlgorithmNameShowsItsDialog() throws Exception {
		new Thread(() -> UIConfiguration.setAlgorithmName("")).start();
		waitForDialogWith(JOptionPane.class, p -> "Algorithm name in UI configuration is mandatory".equals(p.getMessage()));
	}
}

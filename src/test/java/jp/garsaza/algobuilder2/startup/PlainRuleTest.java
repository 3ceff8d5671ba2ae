/*
 * Writes a "plain" rule into both viewer configs, with a delimiter or sheet name, a header line
 * and an empty column-policy list. It also writes a workbook whose one sheet holds only a header
 * cell. It then loads the example table and the workbook under that rule. Selecting a single
 * column in either viewer should throw NoDataGeneratedException with the same message, because no
 * policy covers a single column. Both configs are overwritten in the working directory.
 */
package jp.garsaza.algobuilder2.startup;

import static jp.garsaza.algobuilder2.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.NoDataGeneratedException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.DataViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTable;

/**
 * Runs in target/missing-config with its own viewer configs: a rule with a header line but no title
 * and no column policies shows its file and refuses a one-column discovery.
 */
public class PlainRuleTest {

	@Test
	void ruleWithoutTitleOrPoliciesRefusesOneColumn() throws Exception {
		Files.createDirectories(Path.of("config"));
		// The rule has no title field, and the loaded table still has to display.
		Files.writeString(Path.of("config/gTable.config"), "{\"plain\": {\"fileDelimiter\": \",\", \"firstLineHeader\": true, \"columnPolicy\": []}}");
		Files.writeString(Path.of("config/gExcel.config"), "{\"plain\": {\"sheetName\": \"Volcano\", \"firstLineHeader\": true, \"columnPolicy\": []}}");
		File workbook = new File("plain.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(workbook)) {
			// The sheet name matches the rule's sheetName, and the only content is the header cell
			// Feature.
			book.createSheet("Volcano").createRow(0).createCell(0).setCellValue("Feature");
			book.write(out);
		}

		GTable table = new GTable("plain");
		// The example table lies two folders above the working directory.
		table.loadFileContents(new File("../../examples/omics_data.csv"));
		// Selects column 1 alone, with no policy to export it.
		find(table, DataViewTable.class, t -> true).setColumnSelectionInterval(1, 1);
		assertEquals("No policies present for single collumn selection",
				assertThrows(NoDataGeneratedException.class, table::getDataToDiscover).getMessage());
		GExcel sheet = new GExcel("plain");
		sheet.loadFileContents(workbook);
		// Column 0 is the sheet's only column.
		find(sheet, ExcelViewTable.class, t -> true).setColumnSelectionInterval(0, 0);
		assertEquals("No policies present for single collumn selection",
				assertThrows(NoDataGeneratedException.class, sheet::getDataToDiscover).getMessage());
	}
}

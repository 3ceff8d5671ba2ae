/*
 * Loads the example table and a generated two-column workbook into viewers under the omicsTable
 * and volcanoResultSheet rules from the working directory's configs. Columns are then selected and
 * each export is read back as its format plus the file's contents. The expected cases are: nothing
 * selected is refused, a named single column gets its own format, any other single column gets the
 * default, and several columns get the multi-selection format. ExcelReader is expected to throw on
 * a file that is not a workbook and on a sheet name that does not exist.
 */
package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer;

import static jp.garsaza.algobuilder2.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.garsaza.algobuilder2.backend.garudahandler.DiscoveryTouple;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelReader;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelReader.CannotReadExcelFileException;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.ExcelViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel.GExcel;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.DataViewTable;
import jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gTable.GTable;

/**
 * Which column policy of config/gTable.config and config/gExcel.config exports the selected columns
 * for discovery, and how the Excel reader fails.
 */
public class DiscoveryPolicyTest {

	@TempDir
	static File tempDir;

	/**
	 * Deletes Resources/VolcanoSamples.txt relative to the working directory after all tests; the
	 * result of delete is ignored.
	 */
	@AfterAll
	static void removeSampleFile() {
		new File("Resources/VolcanoSamples.txt").delete();
	}

	/**
	 * Joins format and contents as "format:contents", so one assertion checks both.
	 */
	private static String exported(DiscoveryTouple touple) throws Exception {
		return touple.getFileFormat() + ":" + Files.readString(touple.getFileToDiscover().toPath());
	}

	@Test
	void tableColumnsGoOutByNameDefaultOrMultiSelectionPolicy() throws Exception {
		GTable viewer = new GTable("omicsTable");
		viewer.loadFileContents(new File("examples/omics_data.csv"));
		DataViewTable table = find(viewer, DataViewTable.class, t -> true);

		// With no selection, the viewer refuses to export anything.
		assertEquals("No data selected", assertThrows(NoDataGeneratedException.class, viewer::getDataToDiscover).getMessage());
		table.setColumnSelectionInterval(0, 0);
		// Column 0 goes out as a Gene List of values without its header line.
		assertEquals("Gene List:Glucose\nLactate\nCitrate\nAlanine\nGlutamate\nSuccinate\nPyruvate\nSerine\n",
				exported(viewer.getDataToDiscover()));
		table.setColumnSelectionInterval(2, 2);
		// A lone C2 column falls back to the default format and keeps its header.
		assertEquals("Shimadzu Omics Data:C2\n11.1\n4.8\n7.6\n12.5\n3.1\n6.1\n2.5\n4.9\n", exported(viewer.getDataToDiscover()));
		table.setColumnSelectionInterval(1, 2);
		// Two columns go out as csv, joined by commas, with their header line.
		assertEquals("csv:C1,C2\n10.2,11.1\n5.1,4.8\n8.0,7.6\n12.0,12.5\n3.3,3.1\n6.6,6.1\n2.2,2.5\n4.4,4.9\n",
				exported(viewer.getDataToDiscover()));
	}

	@Test
	void sheetColumnsGoOutByNameOrDefaultPolicy() throws Exception {
		File workbook = new File(tempDir, "result.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(workbook)) {
			Sheet sheet = book.createSheet("Volcano");
			Row header = sheet.createRow(0);
			header.createCell(0).setCellValue("Feature");
			header.createCell(1).setCellValue("FoldChange");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("Glucose");
			row.createCell(1).setCellValue(2.5);
			book.write(out);
		}
		GExcel viewer = new GExcel("volcanoResultSheet");
		viewer.loadFileContents(workbook);
		ExcelViewTable table = find(viewer, ExcelViewTable.class, t -> true);
		// The header row becomes the column names, and the numeric cell is shown as the text 2.5.
		assertEquals("FoldChange", table.getColumnName(1));
		assertEquals("2.5", table.getValueAt(0, 1));

		table.setColumnSelectionInterval(0, 0);
		// Feature alone is a Gene List without its header, just as in the table viewer.
		assertEquals("Gene List:Glucose\n", exported(viewer.getDataToDiscover()));
		table.setColumnSelectionInterval(1, 1);
		// FoldChange alone gets the Volcano Result format with its header.
		assertEquals("Volcano Result:FoldChange\n2.5\n", exported(viewer.getDataToDiscover()));
		table.setColumnSelectionInterval(0, 1);
		// Both columns together also use Volcano Result, not csv as in the table viewer.
		assertEquals("Volcano Result:Feature,FoldChange\nGlucose,2.5\n", exported(viewer.getDataToDiscover()));

		File notExcel = new File(tempDir, "table.xlsx");
		Files.writeString(notExcel.toPath(), "a,b\n");
		// Text in a file named .xlsx cannot be read as a workbook.
		assertThrows(CannotReadExcelFileException.class, () -> new ExcelReader(table, notExcel, "Volcano", true));
		// The workbook is valid, but it has no sheet named Other.
		assertThrows(CannotReadExcelFileException.class, () -> new ExcelReader(table, workbook, "Other", true));
	}
}

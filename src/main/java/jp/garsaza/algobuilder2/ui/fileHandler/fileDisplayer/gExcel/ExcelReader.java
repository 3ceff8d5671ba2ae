package jp.garsaza.algobuilder2.ui.fileHandler.fileDisplayer.gExcel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads one sheet of an .xls or .xlsx file into an ExcelViewTable, every cell as the text Excel
 * shows for it.
 */
public class ExcelReader {

	/**
	 * Thrown when the file is not a workbook that can be read or has no sheet of the given name.
	 */
	public static class CannotReadExcelFileException extends Exception {

		public CannotReadExcelFileException(String message) {
			super(message);
		}
	}

	/**
	 * @param table the table that gets the sheet's rows
	 * @param file the workbook
	 * @param sheetName the sheet to read
	 * @param firstLineHeader true when the first row holds the column labels
	 */
	public ExcelReader(ExcelViewTable table, File file, String sheetName, boolean firstLineHeader)
			throws IOException, CannotReadExcelFileException {
		Workbook workbook;
		try {
			workbook = WorkbookFactory.create(file, null, true);
		} catch (IOException | RuntimeException e) {
			throw new CannotReadExcelFileException("Could not read " + file.getName() + ": " + e.getMessage());
		}
		try {
			Sheet sheet = workbook.getSheet(sheetName);
			if (sheet == null) {
				throw new CannotReadExcelFileException("No sheet " + sheetName + " in " + file.getName());
			}
			DataFormatter formatter = new DataFormatter();
			FormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();
			List<String[]> lines = new ArrayList<String[]>();
			int columns = 0;
			for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
				Row row = sheet.getRow(r);
				String[] line = new String[row == null ? 0 : Math.max(row.getLastCellNum(), 0)];
				for (int c = 0; c < line.length; c++) {
					line[c] = formatter.formatCellValue(row.getCell(c), evaluator);
				}
				columns = Math.max(columns, line.length);
				lines.add(line);
			}
			String[] headers = new String[columns];
			if (firstLineHeader && !lines.isEmpty()) {
				String[] labels = lines.remove(0);
				System.arraycopy(labels, 0, headers, 0, labels.length);
			}
			table.setnewHeaders(headers);
			table.addLinesOfData(lines);
		} finally {
			workbook.close();
		}
	}
}

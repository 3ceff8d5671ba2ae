/* Stand-in for the maker's Volcano analysis command (its algorithm is not available): fold change and Welch t-test per feature. */
package volcano;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.stat.StatUtils;
import org.apache.commons.math3.stat.inference.TTest;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Volcano analysis run in Resources/ as {@code volcano.VolcanoStandIn <dataTable.csv> config.txt}.
 * For each feature of the table it computes mean(target)/mean(control), its log2, the Welch t-test
 * p-value, -log10 p and whether both thresholds of the config are passed, then writes
 * ../Output/VolcanoResult.csv and ../Output/VolcanoResult.xlsx (sheet "Volcano").
 */
public class VolcanoStandIn {

	static final String[] HEADER = { "Feature", "FoldChange", "Log2FoldChange", "PValue", "NegLog10PValue", "Significant" };

	/** One result row. */
	record Result(String feature, double fold, double log2Fold, double p, double negLog10P, boolean significant) {
	}

	public static void main(String[] args) {
		try {
			if (args.length != 2) {
				throw new IllegalArgumentException("usage: volcano.VolcanoStandIn <dataTable.csv> <config.txt>");
			}
			List<Result> results = analyse(readLines(args[0]), readLines(args[1]));
			File outDir = new File("../Output");
			outDir.mkdirs();
			writeCsv(results, new File(outDir, "VolcanoResult.csv"));
			writeXlsx(results, new File(outDir, "VolcanoResult.xlsx"));
		} catch (IllegalArgumentException | IOException e) {
			System.err.println("Volcano: " + e.getMessage());
			System.exit(1);
		}
	}

	private static List<String> readLines(String path) throws IOException {
		File f = new File(path);
		if (!f.isFile()) {
			throw new IllegalArgumentException("file not found: " + path);
		}
		// The form writes config.txt in the platform default charset.
		return Files.readAllLines(f.toPath(), Charset.defaultCharset());
	}

	/**
	 * @param table the CSV lines, header first
	 * @param config control names, target names, p threshold, fold-change threshold
	 * @return one result per data row
	 */
	static List<Result> analyse(List<String> table, List<String> config) {
		if (config.size() < 4) {
			throw new IllegalArgumentException("config needs 4 lines, has " + config.size());
		}
		if (table.isEmpty()) {
			throw new IllegalArgumentException("empty data table");
		}
		double pThreshold = number(config.get(2), "p-value threshold");
		double foldThreshold = number(config.get(3), "fold-change threshold");
		List<String> header = cells(table.get(0));
		int[] control = columns(header, config.get(0), "control");
		int[] target = columns(header, config.get(1), "target");
		TTest tTest = new TTest();
		List<Result> results = new ArrayList<>();
		for (String line : table.subList(1, table.size())) {
			if (line.isBlank()) {
				continue;
			}
			List<String> row = cells(line);
			double[] c = values(row, control);
			double[] t = values(row, target);
			double fold = StatUtils.mean(t) / StatUtils.mean(c);
			double p = tTest.tTest(t, c);
			boolean significant = p <= pThreshold && (fold >= foldThreshold || fold <= 1 / foldThreshold);
			results.add(new Result(row.get(0), fold, Math.log(fold) / Math.log(2), p, 0.0 - Math.log10(p), significant));
		}
		return results;
	}

	private static List<String> cells(String line) {
		List<String> cells = new ArrayList<>();
		for (String cell : line.split(",", -1)) {
			cells.add(cell.trim());
		}
		return cells;
	}

	private static double number(String text, String what) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("bad " + what + ": " + text);
		}
	}

	/** Column indices of the comma-joined sample names; at least 2 are needed. */
	private static int[] columns(List<String> header, String names, String side) {
		List<String> samples = names.isBlank() ? List.of() : cells(names);
		if (samples.size() < 2) {
			throw new IllegalArgumentException("need at least 2 " + side + " samples, have " + samples.size());
		}
		int[] cols = new int[samples.size()];
		for (int i = 0; i < cols.length; i++) {
			cols[i] = header.subList(1, header.size()).indexOf(samples.get(i)) + 1;
			if (cols[i] == 0) {
				throw new IllegalArgumentException("unknown " + side + " sample: " + samples.get(i));
			}
		}
		return cols;
	}

	private static double[] values(List<String> row, int[] cols) {
		return Arrays.stream(cols).mapToDouble(i -> {
			if (i >= row.size()) {
				throw new IllegalArgumentException("missing value in row of " + row.get(0));
			}
			return number(row.get(i), "value in row of " + row.get(0));
		}).toArray();
	}

	private static void writeCsv(List<Result> results, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(file, Charset.defaultCharset())) {
			out.println(String.join(",", HEADER));
			for (Result r : results) {
				out.println(r.feature() + "," + r.fold() + "," + r.log2Fold() + "," + r.p() + "," + r.negLog10P() + "," + r.significant());
			}
		}
	}

	private static void writeXlsx(List<Result> results, File file) throws IOException {
		try (XSSFWorkbook book = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Sheet sheet = book.createSheet("Volcano");
			Row head = sheet.createRow(0);
			for (int i = 0; i < HEADER.length; i++) {
				head.createCell(i).setCellValue(HEADER[i]);
			}
			int n = 1;
			for (Result r : results) {
				Row row = sheet.createRow(n++);
				row.createCell(0).setCellValue(r.feature());
				row.createCell(1).setCellValue(r.fold());
				row.createCell(2).setCellValue(r.log2Fold());
				row.createCell(3).setCellValue(r.p());
				row.createCell(4).setCellValue(r.negLog10P());
				row.createCell(5).setCellValue(Boolean.toString(r.significant()));
			}
			book.write(out);
		}
	}
}

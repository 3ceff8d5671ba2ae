package jp.garsaza.algobuilder2.backend.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class TextTools {

	/**
	 * Reads the File and joins its lines into a single string without line separators
	 * 
	 * @param JSONFileName File to read
	 * @return the file content as one string
	 * @throws IOException if the file cannot be read
	 */
	public static String getJSONFromFile(File JSONFileName) throws IOException {
		FileInputStream stream = new FileInputStream(JSONFileName);
		List<String> fileLines = IOUtils.readLines(stream);
		stream.close();
		StringBuilder contentBuilder = new StringBuilder();
		for (String line : fileLines) {
			contentBuilder.append(line);
		}
		return contentBuilder.toString();
	}
	
	public static String getFileContentsAsString(File fileToRead) throws IOException{
		FileInputStream in = new FileInputStream(fileToRead);
		List<String> fileLines = IOUtils.readLines(in);
		in.close();
		StringBuilder contentBuilder = new StringBuilder();
		for(String line : fileLines){
			// Every line, including the last, ends with "\n", so the original line separators
			// become "\n". getJSONFromFile drops them instead.
			contentBuilder.append(line + "\n");
		}
		return contentBuilder.toString();
	}

	public static String getCurrentTime() {
		// The result contains only digits and underscores.
		DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Calendar cal = Calendar.getInstance();
		return dateFormat.format(cal.getTime());

	}

	public static String getDateFromMillseconds(long milliseconds) {
		DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss,SSS");
		return formatter.format(milliseconds);

	}

	public static String getMemorySizeAsStringFromBytes(long bytes) {
		int exp = 0;
		double num = bytes;
		// Divides until the value is 1024 or less, at most up to GB. For example, 1536 becomes
		// 1.50 KB, and exactly 1024 stays "1024.00 bytes" because the test is strict.
		while (num > 1024 && exp < 3) {
			num = num / 1024;
			exp++;
		}
		String measure = "bytes";
		if (exp == 1) {
			measure = "KB";
		} else if (exp == 2) {
			measure = "MB";
		} else if (exp == 3) {
			measure = "GB";
		}
		return String.format("%.2f", num) + " " + measure;

	}

	public static String miliSecsToTimeString(long millis) {
		// Hours are not wrapped at 24. For example, 3723000 ms gives "01:02:03" and 90000000 ms
		// gives "25:00:00".
		return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis), TimeUnit.MILLISECONDS.toMinutes(millis)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
				TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
	}

}

/*
 * Records one algorithm run (its command, start and end times, and the input and output files) and
 * packages it into a zip archive. Callers set the command and timestamps, add files, then call
 * createZipFileAt, and resetLastLaunch clears everything for the next run. The archive holds a
 * Details.txt summary, each input file under Input/ and each output file under Output/. The
 * getters hand out the live lists, so files added through them are archived too.
 */
package jp.garsaza.algobuilder2.backend.history;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.garsaza.algobuilder2.backend.tools.TextTools;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveOutputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.io.IOUtils;

public class AlgobuilderHistoryManager {

    /**
     * Entry name prefix; the trailing slash makes zip tools show these entries inside a folder.
     */
    private static final String INPUT_DIRECTORY = "Input/";
    private static final String OUTPUT_DIRECTORY = "Output/";
    /**
     * Milliseconds since the epoch, 0 until set; the Duration line is endTimestamp minus this
     * value.
     */
    private long launchTimestamp;
    private long endTimestamp;
    private String launchCommand;
    private List<File> inputFileList = new ArrayList<File>();
    private List<File> outputFileList = new ArrayList<File>();

    public AlgobuilderHistoryManager() {

    }

    public long getLaunchtimestamp() {
        return launchTimestamp;
    }

    public void setLaunchtimestamp(long launchtimestamp) {
        this.launchTimestamp = launchtimestamp;
    }

    /**
     * Takes the current time in milliseconds from Calendar.
     */
    public void setLaunchtimestampNow() {
        this.launchTimestamp = Calendar.getInstance().getTimeInMillis();
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setEndTimestampNow() {
        this.endTimestamp = Calendar.getInstance().getTimeInMillis();
    }

    public String getLaunchCommand() {
        return launchCommand;
    }

    public void setLaunchCommand(String launchCommand) {
        this.launchCommand = launchCommand;
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it change what
     * createZipFileAt writes.
     */
    public List<File> getInputFileList() {
        return inputFileList;
    }

    public List<File> getOutputFileList() {
        return outputFileList;
    }

    /**
     * Makes the manager reusable for a new run; the command becomes an empty string, not null.
     */
    public void resetLastLaunch() {
        launchCommand = "";
        launchTimestamp = 0;
        endTimestamp = 0;
        inputFileList.clear();
        outputFileList.clear();
    }

    public void addInputFile(File file) {
        inputFileList.add(file);
    }

    public void addInputFiles(List<File> files) {
        inputFileList.addAll(files);
    }

    public void addOutputFile(File file) {
        outputFileList.add(file);
    }

    public void addOututFiles(List<File> files) {
        outputFileList.addAll(files);
    }

    /**
     * Builds the Details.txt text, with formatting delegated to TextTools; for example a start of
     * 1000 and an end of 101000 pass 100000 ms to miliSecsToTimeString.
     */
    private String getInfoFileContents() {
        StringBuilder builder = new StringBuilder();
        builder.append("Command Launched: " + launchCommand + "\n");
        builder.append("Start time: " + TextTools.getDateFromMillseconds(launchTimestamp) + "\n");
        builder.append("End time: " + TextTools.getDateFromMillseconds(endTimestamp) + "\n");
        builder.append("Duration: " + TextTools.miliSecsToTimeString(endTimestamp - launchTimestamp));
        return builder.toString();
    }

    /**
     * Creates or overwrites resultingFile. Both streams are closed by try-with-resources even when
     * a copy fails. A missing source file throws FileNotFoundException partway through and leaves
     * a partial archive. Two files with the same name in one list, such as a/x.csv and b/x.csv,
     * both become Input/x.csv.
     */
    public File createZipFileAt(File resultingFile) throws ArchiveException, IOException {
        try (FileOutputStream output = new FileOutputStream(resultingFile);
                ArchiveOutputStream o = new ArchiveStreamFactory().createArchiveOutputStream(ArchiveStreamFactory.ZIP, output)) {

            ZipArchiveEntry entry = new ZipArchiveEntry("Details.txt");

            // Each entry has to be opened, written and closed before the next entry is put.
            o.putArchiveEntry(entry);
            IOUtils.write(getInfoFileContents(), o);
            o.closeArchiveEntry();

            for (File inputFile : inputFileList) {
                entry = new ZipArchiveEntry(INPUT_DIRECTORY + inputFile.getName());
                o.putArchiveEntry(entry);
                // The inner try closes each source file as soon as it has been copied into the
                // archive.
                try (FileInputStream stream = new FileInputStream(inputFile)) {
                    IOUtils.copy(stream, o);
                }
                o.closeArchiveEntry();
            }

            for (File outputFile : outputFileList) {
                entry = new ZipArchiveEntry(OUTPUT_DIRECTORY + outputFile.getName());
                o.putArchiveEntry(entry);
                try (FileInputStream stream = new FileInputStream(outputFile)) {
                    IOUtils.copy(stream, o);
                }
                o.closeArchiveEntry();
            }

            // Writes the zip central directory; without it the archive cannot be read.
            o.finish();
        }
        return resultingFile;
    }

    /**
     * Demo run: the end time is 100000 ms after the start, and the relative paths resolve against
     * the working directory. The testFolder directory must already exist, or FileOutputStream
     * throws.
     */
    public static void main(String[] args) throws ArchiveException, IOException {

        AlgobuilderHistoryManager manager = new AlgobuilderHistoryManager();
        manager.setLaunchCommand("Launch Command ");
        manager.setLaunchtimestamp(Calendar.getInstance().getTimeInMillis());
        manager.setEndTimestamp(Calendar.getInstance().getTimeInMillis() + 100000);
        manager.addInputFile(new File("Source/Concentration.csv"));
        manager.addInputFile(new File("Source/EGFR.xml"));
        manager.addInputFile(new File("Source/TLR.xml"));
        manager.addOutputFile(new File("Source/M-Phase.xml"));
        manager.addOutputFile(new File("Source/KEGGList.txt"));
        manager.addOutputFile(new File("Source/GeneSymbols.txt"));

        System.out.println(manager.getInfoFileContents());

        manager.createZipFileAt(new File("testFolder/Test.zip"));

    }

}

package jp.garsaza.algobuilder2.process.processTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.algobuilder2.process.exceptions.ProcessNotLaunchedException;

public class ProcessMonitorToolsMac extends ProcessMonitorTools {

	private static final String GET_PROCESSES = "ps -ax";
	private int processID = -1;
	private long processStartTime = 0;

	@Override
	public synchronized int launchProcess(List<String> processArgs, File workingDir) throws IOException, ProcessNotLaunchedException {

		if (workingDir.exists() && !workingDir.isDirectory())
			throw new IllegalArgumentException("Not a valid working Directory. A file was used instead.");
		if (!workingDir.exists())
			workingDir.mkdirs();

		/*
		 * Prepare to the launch of the process
		 */
		System.out.println("Launching command");
		ProcessBuilder processBuilder = new ProcessBuilder(processArgs);
		/*
		 * Setup directory for process to execute
		 */
		processBuilder.directory(workingDir);
		/*
		 * Launch command and monitor it
		 */
		System.out.println(processBuilder.directory().getAbsolutePath());
		processStartTime = System.currentTimeMillis();
		runningProcess = processBuilder.start();

		/*
		 * Get PID of process
		 */
		try {
			// Reads the PID from the private "pid" field of java.lang.UNIXProcess (Java 8). Any
			// other Process class gives it through Process.pid().
			if (runningProcess.getClass().getName().equals("java.lang.UNIXProcess")) {
				/* get the PID on unix/linux systems */
				Field f = runningProcess.getClass().getDeclaredField("pid");
				f.setAccessible(true);
				processID = (int) f.getLong(runningProcess);
				f.setAccessible(false);
			} else {
				processID = (int) runningProcess.pid();
			}
		} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
			throw new ProcessNotLaunchedException("Error while geting Process ID");
		}

		return processID;

	}

	@Override
	public InputStream getProcessStandardOutput() throws IllegalStateException {
		// Streams are not exposed here; all three getters return null.
		return null;
	}

	@Override
	public InputStream getProcessStandardError() throws IllegalStateException {
		return null;
	}

	@Override
	public OutputStream getProcessStandardInput() throws IllegalStateException {
		return null;
	}

	@Override
	public ProcessStatus getProcessStatus(int pid) throws IOException {

		// Runs "ps -o rss <pid>", which prints a header line and then one line with the resident
		// size in kilobytes while the process exists. The status carries it in bytes.
		List<String> commands = new ArrayList<String>();
		commands.add("ps");
		commands.add("-o");
		commands.add("rss");
		commands.add(String.valueOf(pid));

		Process launchedProcess = new ProcessBuilder(commands).start();

		List<String> arrayList = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(launchedProcess.getInputStream()));
		String line = null;
		while ((line = reader.readLine()) != null) {
			arrayList.add(line);
		}

		for (String string : arrayList) {
			System.out.println(string);
		}

		// no line at all: ps only reported an error, so the status cannot be read
		if (arrayList.isEmpty())
			return new ProcessStatus(pid, ProcessStatus.PROCESS_STATUS.STATUS_UNKNOWN);

		// only the header line means the process is gone
		if (arrayList.size() == 1)
			return new ProcessStatus(pid, ProcessStatus.PROCESS_STATUS.FINISHED);

		// ps is not asked for the name, so it is always empty.
		String processName = "";
		long processRAM = 0;

		// If parsing fails, RAM stays 0 and the status is still RUNNING.
		try {
			processRAM = Long.parseLong(arrayList.get(1).trim()) * 1024;
		} catch (NumberFormatException nfe) {
		}

		// Elapsed time is counted from just before processBuilder.start().
		return new ProcessStatus(pid, processRAM, processName, ProcessStatus.PROCESS_STATUS.RUNNING, (System.currentTimeMillis() - processStartTime));
	}

	@Override
	public void terminateProcess(int pid) throws IOException {

		List<String> commands = new ArrayList<String>();
		commands.add("kill");
		// SIGKILL cannot be caught, so the child gets no chance to clean up. The kill command is
		// not waited on.
		commands.add("-9");
		commands.add(String.valueOf(pid));

		new ProcessBuilder(commands).start();

	}

}

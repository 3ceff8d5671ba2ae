/*
 * Windows implementation of ProcessMonitorTools: launches a command with inherited console IO,
 * records its start time and PID, answers status queries and kills processes with taskkill /F.
 * getProcessStatus first looks for the stored PID in a Toolhelp32 snapshot, then runs wmic to read
 * the working-set size and description. It queries the processID stored by launchProcess; its pid
 * argument is only copied into the returned status. runningProcess is set by launchProcess, and
 * the stream getters throw IllegalStateException until then.
 */
package jp.garsaza.algobuilder2.process.processTools;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Tlhelp32;
import com.sun.jna.platform.win32.WinDef;
import com.sun.jna.platform.win32.WinNT;
import com.sun.jna.win32.W32APIOptions;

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

public class ProcessMonitorToolsWin extends ProcessMonitorTools {

	/**
	 * PID from the last launchProcess, or -1 before a launch or when getPid cannot resolve it.
	 */
	private int processID = -1;
	private long processStartTime = 0;
	private String processName = "";

	@Override
	public synchronized int launchProcess(List<String> processArgs, File workingDir) throws IOException, ProcessNotLaunchedException {

		// A path that exists as a file is rejected; a missing directory is created together with
		// its parents.
		if (workingDir.exists() && !workingDir.isDirectory())
			throw new IllegalArgumentException("Not a valid working Directory. A file was used instead.");
		if (!workingDir.exists())
			workingDir.mkdirs();

		/*
		 * Prepare to the launch of the process
		 */
		String commandText = "";
		System.out.println("Launching command: ");
		for (String string : processArgs) {
			// commandText is used only for logging and for the failure message.
			commandText += string + " ";
		}
		System.out.println(commandText);
		ProcessBuilder processBuilder = new ProcessBuilder(processArgs);
		/*
		 * Setup directory for process to execute
		 */
		processBuilder.directory(workingDir);
		// The child's standard streams go to this JVM's own, so the stream getters below return
		// empty streams rather than its output.
		processBuilder.inheritIO();
		System.out.println("Setting workingDir: " + processBuilder.directory().getAbsolutePath());
		/*
		 * Launch command and monitor it
		 */
		try {
			// Elapsed time in each status is measured from this point.
			processStartTime = System.currentTimeMillis();
			runningProcess = processBuilder.start();
			// getPid returns -1 instead of throwing for any other Process class.
			processID = getPid(runningProcess);
			// getPid is called a second time, only to log the value.
			System.out.println("Process ID is: " + getPid(runningProcess));
		} catch (IOException e) {
			e.printStackTrace();
			// Wrapped so that AlgoBuilderProcessHandler reports NOT_LAUNCHED.
			throw new ProcessNotLaunchedException("Could not Launch command: " + commandText);
		}

		return processID;

	}

	@Override
	public InputStream getProcessStandardOutput() throws IllegalStateException {

		if (runningProcess == null)
			throw new IllegalStateException();
		return runningProcess.getInputStream();

	}

	@Override
	public InputStream getProcessStandardError() throws IllegalStateException {

		if (runningProcess == null)
			throw new IllegalStateException();
		return runningProcess.getErrorStream();

	}

	@Override
	public OutputStream getProcessStandardInput() throws IllegalStateException {

		if (runningProcess == null)
			throw new IllegalStateException();
		return runningProcess.getOutputStream();

	}

	@Override
	public ProcessStatus getProcessStatus(int pid) throws IOException {

		// A PID missing from the snapshot gives FINISHED without running wmic.
		if (!isProcessRunning(processID))
			return new ProcessStatus(pid, ProcessStatus.PROCESS_STATUS.FINISHED);

		List<String> processArgs = new ArrayList<String>();

		// ProcessBuilder keeps the given list without copying it, so arguments added below are
		// still used by start().
		ProcessBuilder processBuilder = new ProcessBuilder(processArgs);
		processArgs.add("wmic");
		processArgs.add("process");
		processArgs.add("where");
		processArgs.add("processid=" + processID);
		processArgs.add("get");
		processArgs.add("WorkingSetSize,Description");
		// List format prints one Name=Value line per property, for example
		// "WorkingSetSize=1048576" and "Description=java.exe".
		processArgs.add("/format:list");
		/*
		 * wmic process where processid="19380" get
		 * WorkingSetSize,Description
		 */
		Process launchedProcess = processBuilder.start();
		// Its streams are closed (input at once, the others after the read) to free their handles.
		launchedProcess.getOutputStream().close();

		List<String> arrayList = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(launchedProcess.getInputStream()));
		String line = null;
		String processName = "";
		long processRAM = -1;
		while ((line = reader.readLine()) != null) {
			// Blank lines and other lines without '=' are skipped.
			if (!line.contains("="))
				continue;
			try {
				// A value that parses as a long is taken as the working-set size in bytes;
				// "Description=java.exe" fails the parse and sets the name to "java.exe". If no
				// line parses, processRAM stays -1.
				processRAM = Long.parseLong(line.substring(line.indexOf("=") + 1));
			} catch (NumberFormatException nfe) {
				processName = line.substring(line.indexOf("=") + 1);
			}
		}
		reader.close();
		launchedProcess.getErrorStream().close();

		// Reported as RUNNING, since the snapshot check has already passed.
		return new ProcessStatus(pid, processRAM, processName, ProcessStatus.PROCESS_STATUS.RUNNING, (System.currentTimeMillis() - processStartTime));

	}

	@Override
	public void terminateProcess(int pid) throws IOException {

		System.out.println("Terminating PID: " + pid);
		List<String> commands = new ArrayList<String>();
		commands.add("taskkill");
		commands.add("/F");
		commands.add("/pid");
		commands.add(String.valueOf(pid));

		// The taskkill process is started but not awaited, so the target may still exist when this
		// returns.
		new ProcessBuilder(commands).start();

	}

	public int getPid(Process process) {
		// Stays -1 for any Process class other than the two named below.
		int pid = -1;
		// Reads the native "handle" field and asks Kernel32 for its process ID. Where that fails,
		// as under the module access checks of Java 9+, Process.pid() gives it.
		if (process.getClass().getName().equals("java.lang.Win32Process") || process.getClass().getName().equals("java.lang.ProcessImpl")) {
			try {
				Field f = process.getClass().getDeclaredField("handle");
				f.setAccessible(true);
				WinNT.HANDLE handle = null;
				// The field holds the native handle value, which is wrapped in a WinNT.HANDLE for
				// Kernel32.GetProcessId.
				long handl = f.getLong(process);
				Kernel32 kernel = Kernel32.INSTANCE;
				handle = new WinNT.HANDLE();
				handle.setPointer(Pointer.createConstant(handl));
				pid = kernel.GetProcessId(handle);
			} catch (Throwable e) {
				// Catching Throwable also covers reflective access errors, not only exceptions.
				pid = (int) process.pid();
			}
		}
		return pid;
	}

	public boolean isProcessRunning(int processPID) {

		// Kernel32 is loaded with Unicode options on every call.
		final Kernel32 kernel = Native.loadLibrary(Kernel32.class, W32APIOptions.UNICODE_OPTIONS);
		final Tlhelp32.PROCESSENTRY32.ByReference processEntry = new Tlhelp32.PROCESSENTRY32.ByReference();
		final WinNT.HANDLE snapshot = kernel.CreateToolhelp32Snapshot(Tlhelp32.TH32CS_SNAPPROCESS, new WinDef.DWORD(0));
		try {
			// Compares each snapshot entry's th32ProcessID and returns on the first match.
			while (kernel.Process32Next(snapshot, processEntry)) {
				if (processEntry.th32ProcessID.intValue() == processPID) {
					return true;
				}
			}
			return false;
		} finally {
			// The snapshot handle is closed on both return paths.
			kernel.CloseHandle(snapshot);
		}
	}

}

/*
 * Runs an external command on a background thread and polls its status every REFRESH_RATE
 * milliseconds, passing each result to the subclass callbacks processUpdate and processFinished.
 * launchProcess picks an OS-specific ProcessMonitorTools, splits the command into arguments and
 * starts the polling thread, which launches the command in the "Resources" directory and loops
 * while the status stays RUNNING. The fields pid and aProcess are written by that thread and read
 * by getCurrentProcessStatus, terminateRunningProccess and a shutdown hook that kills a process
 * still marked RUNNING when the JVM exits.
 */
package jp.garsaza.algobuilder2.process;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.garsaza.algobuilder2.process.exceptions.ProcessNotLaunchedException;
import jp.garsaza.algobuilder2.process.processTools.ProcessMonitorTools;
import jp.garsaza.algobuilder2.process.processTools.ProcessMonitorToolsMac;
import jp.garsaza.algobuilder2.process.processTools.ProcessMonitorToolsWin;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;

public abstract class AlgoBuilderProcessHandler {

	/**
	 * Poll interval in milliseconds, slept after each status read.
	 */
	private int REFRESH_RATE = 300;
	private ProcessMonitorTools processHandler;
	private int pid;
	private ProcessStatus aProcess;
	private List<String> commandSplit;

	public AlgoBuilderProcessHandler() {
		// aProcess is null until the first poll, so the hook does nothing for a process that has
		// not been polled yet.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				try {
					if (aProcess != null && aProcess.getCurrentStatus() == ProcessStatus.PROCESS_STATUS.RUNNING) {
						terminateRunningProccess();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void launchProcess(String command) throws IOException, InterruptedException, IllegalStateException, ProcessNotLaunchedException {
		processHandler = createProcessHandlerForOS();

		/*
		 * Prepare command format
		 */
		commandSplit = new ArrayList<>();
		// Splits at each single space, so "java -jar a.jar" becomes three arguments; quotes get no
		// special treatment.
		for (String string : command.split(" ")) {
			commandSplit.add(string);
		}
		
		/*
		 * Launch, update and monitor
		 */
		new Thread() {
			public void run() {

				// Reset to -1 so terminateRunningProccess skips the kill until the launch has
				// returned a PID.
				pid = -1;
				try {
					pid = processHandler.launchProcess(commandSplit, new File("Resources"));

					// Each pass reads the status before sleeping, so the callbacks see a status up
					// to REFRESH_RATE ms old; a FINISHED or STATUS_UNKNOWN status calls
					// processFinished once and ends the loop.
					do {
						aProcess = processHandler.getProcessStatus(pid);
						System.out.println(aProcess.getTaskName() + " " + aProcess.getMemory() + " " + aProcess.getCurrentStatus());
						Thread.sleep(REFRESH_RATE);

						if (aProcess.getCurrentStatus() == ProcessStatus.PROCESS_STATUS.RUNNING) {
							processUpdate(aProcess);
						}

						if (aProcess.getCurrentStatus() == ProcessStatus.PROCESS_STATUS.FINISHED
								|| aProcess.getCurrentStatus() == ProcessStatus.PROCESS_STATUS.STATUS_UNKNOWN) {
							processFinished(aProcess.getCurrentStatus(), pid);
						}

					} while (aProcess.getCurrentStatus() == ProcessStatus.PROCESS_STATUS.RUNNING);

				} catch (IOException | ProcessNotLaunchedException e) {
					// A failed launch may leave pid at -1 here.
					processFinished(ProcessStatus.PROCESS_STATUS.NOT_LAUNCHED, pid);
				} catch (InterruptedException e) {
					// An interrupt during the sleep reports STATUS_UNKNOWN.
					processFinished(ProcessStatus.PROCESS_STATUS.STATUS_UNKNOWN, pid);
				}

			}

		}.start();

	}

	/**
	 * Last polled status, or null before the first poll.
	 */
	public ProcessStatus getCurrentProcessStatus() {
		return aProcess;
	}

	/**
	 * Called on the polling thread, not on the thread that called launchProcess.
	 */
	public abstract void processUpdate(ProcessStatus currentProcessStatus);

	public abstract void processFinished(ProcessStatus.PROCESS_STATUS finishedProcessStatus, int processPid);

	private ProcessMonitorTools createProcessHandlerForOS() throws IllegalStateException {

		// Runs before the thread starts, so an unsupported OS throws IllegalStateException to the
		// caller of launchProcess. Linux has the ps and kill that the Mac tools use.
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			return processHandler = new ProcessMonitorToolsWin();
		} else if (System.getProperty("os.name").toLowerCase().contains("mac")
				|| System.getProperty("os.name").toLowerCase().contains("linux")) {
			return processHandler = new ProcessMonitorToolsMac();
		} else {
			throw new IllegalStateException("Unsupported OS Detected");
		}

	}

	/**
	 * Skips the kill while pid is -1, that is before a launch has succeeded or after one has
	 * failed.
	 */
	public void terminateRunningProccess() throws IOException {
		if (pid != -1) {
			processHandler.terminateProcess(pid);
		}
	}

}

/*
 * A status with no setters. The two-argument constructor leaves memory and running time at 0 and
 * the task name empty, for states with nothing to measure; the five-argument one adds the measured
 * figures.
 */
package jp.garsaza.algobuilder2.process.processTools;

/**
 * A snapshot of a launched process: its status, memory in bytes, task name and running time in
 * milliseconds.
 */
public class ProcessStatus {

	public enum PROCESS_STATUS {
		RUNNING, FINISHED, STATUS_UNKNOWN, NOT_LAUNCHED
	}

	private int pid;
	private long memory;
	/**
	 * Starts empty rather than null, so a status built by the short constructor returns "" from
	 * getTaskName.
	 */
	private String taskName = "";
	private PROCESS_STATUS currentStatus;
	private long runningTime;

	public ProcessStatus(int pid, PROCESS_STATUS currentStatus) {
		this.pid = pid;
		this.currentStatus = currentStatus;
	}

	public ProcessStatus(int pid, long memory, String taskName, PROCESS_STATUS currentStatus, long runningTime) {
		this(pid, currentStatus);
		this.memory = memory;
		this.taskName = taskName;
		this.runningTime = runningTime;
	}

	public PROCESS_STATUS getCurrentStatus() {
		return currentStatus;
	}

	public long getMemory() {
		return memory;
	}

	public String getTaskName() {
		return taskName;
	}

	public long getRunningTime() {
		return runningTime;
	}
}

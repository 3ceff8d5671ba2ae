package jp.garsaza.algobuilder2.process.processTools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import jp.garsaza.algobuilder2.process.exceptions.ProcessNotLaunchedException;

/**
 * Launches a command and follows it through the tools of one OS.
 */
public abstract class ProcessMonitorTools {

	/**
	 * The process started by the last launchProcess call.
	 */
	protected Process runningProcess;

	/**
	 * Starts the command in the working directory and returns its pid.
	 */
	public abstract int launchProcess(List<String> processArgs, File workingDir) throws IOException, ProcessNotLaunchedException;

	public abstract InputStream getProcessStandardOutput() throws IllegalStateException;

	public abstract InputStream getProcessStandardError() throws IllegalStateException;

	public abstract OutputStream getProcessStandardInput() throws IllegalStateException;

	/**
	 * RUNNING with memory and running time while the process exists, FINISHED once it is gone.
	 */
	public abstract ProcessStatus getProcessStatus(int pid) throws IOException;

	public abstract void terminateProcess(int pid) throws IOException;
}

/*
 * Runs an external command through Runtime.exec, reads its error and output streams on two
 * separate threads, waits for the process to exit, then stores the exit code and both captured
 * texts for the getters, which return null or zero until execute has finished.
 */
package com.mitatia.framework.util.rsync;

import com.mitatia.framework.log.LogFacade;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Class to call Rsync through Runtime.exec.
 */
public class RsyncCaller {

	public static final int kSuccess = 0;

	private String mErrorString = null;
	private String mOutputString = null;
	private int mExitCode;
	private String[] mCmd = null;

	public RsyncCaller(final String[] cmdLocal) {
		mCmd = cmdLocal;
	}

	public void execute() throws java.io.IOException, java.lang.InterruptedException {
		// The command array needs at least two elements, or this log line throws before anything
		// runs.
		LogFacade.logTrace(this.getClass(), "In execute Running cmd:" + mCmd[0] + ":" + mCmd[1] + ":");

		// Run the initialized rsync command
		Runtime rt = Runtime.getRuntime();
		final Process proc = rt.exec(mCmd);

		// any error message?
		final StreamReader err = new StreamReader(proc.getErrorStream());
		// Both streams are drained at once so the child cannot block on a full pipe and stall
		// waitFor.
		err.start();

		// any output?
		final StreamReader out = new StreamReader(proc.getInputStream());
		out.start();

		// any error???
		this.mExitCode = proc.waitFor();

		// Wait until both streams have been fully read
		err.join();
		// Joining makes each reader's output field visible to this thread before it is copied.
		out.join();

		// Setup output strings for this call
		mErrorString = err.output;
		mOutputString = out.output;

		LogFacade.logTrace(this.getClass(), "In execute exit value:" + mExitCode + ":");
	}

	private class StreamReader extends Thread {
		InputStream stream = null;
		String output = null;

		StreamReader(final InputStream in) {
			stream = in;
		}

		@Override
		public void run() {

			try {
				final InputStreamReader isr = new InputStreamReader(stream);
				final BufferedReader br = new BufferedReader(isr);

				String line = null;

				// Read in all output text
				final StringBuffer buffer = new StringBuffer();
				while ((line = br.readLine()) != null) {
					// readLine drops line breaks, so "a\nb" is stored as "ab".
					buffer.append(line);
				}

				output = buffer.toString();

				LogFacade.logTrace(this.getClass(), "RSYNC Output:" + output + ":");

			} catch (final IOException io) {
				// On a read failure, output stays null and the matching getter returns null.
				LogFacade.logTrace(this.getClass(), "Error reading stream:" + this.output + ":" + io.toString());
			}
		}
	}

	public String getErrorString() {
		return (mErrorString);
	}

	public int getExitCode() {
		return (mExitCode);
	}

	public String getOutputString() {
		return (mOutputString);
	}
}

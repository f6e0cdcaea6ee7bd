package norterex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs an external process to its end: its output and error output are copied to the given
 * streams, the input stream is fed to its standard input.
 */
public final class ProcessExecutor {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.process");

	private ProcessExecutor() {
	}

	/**
	 * @param command     the executable followed by its arguments
	 * @param environment variables added to the inherited environment, may be null
	 * @param description shown in the log
	 * @param toggle      switched on while the process runs, may be null
	 * @param executor    runs the threads that copy error output and input
	 * @return the exit code of the process
	 */
	public static int execute(@NotNull List<String> command, @Nullable Map environment, String description,
	                          @Nullable File workingDirectory, @NotNull OutputStream stdout, @NotNull OutputStream stderr,
	                          @NotNull InputStream stdin, @Nullable ActivityToggle toggle, @NotNull TaskExecutor executor)
			throws LoadException {
		final ProcessBuilder builder = new ProcessBuilder(command);
		if (workingDirectory != null) {
			builder.directory(workingDirectory);
		}
		if (environment != null) {
			for (Object o : environment.entrySet()) {
				final Map.Entry entry = (Map.Entry) o;
				builder.environment().put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
			}
		}
		LOG.debug("Executing " + description + " in " + workingDirectory + ": " + command);

		final Process process;
		try {
			process = builder.start();
		}
		catch (IOException e) {
			throw new LoadException(e);
		}

		if (toggle != null) {
			toggle.setActive(true);
		}
		try {
			final CountDownLatch errorDone = new CountDownLatch(1);
			executor.execute(new StreamCopy(process.getErrorStream(), stderr, errorDone));
			executor.execute(new StreamCopy(stdin, process.getOutputStream(), null));
			copy(process.getInputStream(), stdout);
			errorDone.await();
			final int exitCode = process.waitFor();
			LOG.debug(description + " exited with " + exitCode);
			return exitCode;
		}
		catch (IOException e) {
			process.destroy();
			throw new LoadException(e);
		}
		catch (InterruptedException e) {
			process.destroy();
			Thread.currentThread().interrupt();
			throw new LoadException(e);
		}
		finally {
			if (toggle != null) {
				toggle.setActive(false);
			}
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		final byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) >= 0) {
			out.write(buffer, 0, count);
		}
		out.flush();
	}

	/**
	 * Copies one stream into another; closes the target when it is the process input, and counts
	 * down the latch when given.
	 */
	private static final class StreamCopy implements Runnable {
		private final InputStream in;
		private final OutputStream out;
		private final CountDownLatch done;

		StreamCopy(InputStream in, OutputStream out, @Nullable CountDownLatch done) {
			this.in = in;
			this.out = out;
			this.done = done;
		}

		public void run() {
			try {
				copy(this.in, this.out);
				if (this.done == null) {
					this.out.close();
				}
			}
			catch (IOException e) {
				LOG.debug("Stream copy ended: " + e.getMessage());
			}
			finally {
				if (this.done != null) {
					this.done.countDown();
				}
			}
		}
	}
}

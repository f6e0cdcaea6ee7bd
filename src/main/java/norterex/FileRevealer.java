package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Shows a file in the platform's file manager: selected in the Finder or the Explorer, elsewhere
 * by opening its folder. The command runs on the executor; a failure goes to onRevealFailed.
 */
abstract class FileRevealer {
	private final TaskExecutor executor;

	protected FileRevealer(@NotNull TaskExecutor executor) {
		this.executor = executor;
	}

	protected abstract void onRevealFailed(IOException exception, File file);

	public final void reveal(@NotNull final File file) {
		this.executor.execute(new Runnable() {
			public void run() {
				try {
					new ProcessBuilder(commandFor(file)).start();
				}
				catch (IOException e) {
					onRevealFailed(e, file);
				}
			}
		});
	}

	private static String[] commandFor(File file) {
		final String path = file.getAbsolutePath();
		if (Platform.isMac()) {
			return new String[] {"open", "-R", path};
		}
		if (Platform.isWindows()) {
			return new String[] {"explorer", "/select," + path};
		}
		final File folder = file.isDirectory() ? file : file.getAbsoluteFile().getParentFile();
		return new String[] {"xdg-open", folder.getAbsolutePath()};
	}
}

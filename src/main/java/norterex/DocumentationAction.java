package norterex;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the pdf documentation found below the installation directory with the desktop's viewer.
 * The viewer is started on the executor, not on the event dispatch thread.
 */
final class DocumentationAction extends BaseAction {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.documentation");

	@NotNull private final File documentation;
	@NotNull private final TaskExecutor executor;

	DocumentationAction(@NotNull File baseDir, @NotNull TaskExecutor executor) {
		this.documentation = new File(new File(baseDir, "doc"), "norterex.pdf");
		this.executor = executor;
	}

	@Override
	public void doAction() {
		executor.execute(new Runnable() {
			public void run() {
				open();
			}
		});
	}

	private void open() {
		if (!documentation.isFile() || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			LOG.warn("Could not open documentation " + documentation.getAbsolutePath());
			return;
		}
		try {
			Desktop.getDesktop().open(documentation);
		}
		catch (IOException ex) {
			LOG.warn("Could not open documentation " + documentation.getAbsolutePath(), ex);
		}
	}
}

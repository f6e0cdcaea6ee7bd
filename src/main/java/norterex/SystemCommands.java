package norterex;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

import org.jetbrains.annotations.Nullable;

/**
 * The desktop's own commands for opening and editing a file with its associated application.
 */
public final class SystemCommands {
	private final Desktop desktop;

	/**
	 * Null where the platform offers no desktop integration, e.g. without a display.
	 */
	@Nullable
	public static SystemCommands getInstance() {
		if (GraphicsEnvironment.isHeadless() || !Desktop.isDesktopSupported()) {
			return null;
		}
		return new SystemCommands(Desktop.getDesktop());
	}

	private SystemCommands(Desktop desktop) {
		this.desktop = desktop;
	}

	public boolean hasOpenCommand() {
		return desktop.isSupported(Desktop.Action.OPEN);
	}

	public boolean hasEditCommand() {
		return desktop.isSupported(Desktop.Action.EDIT);
	}
}

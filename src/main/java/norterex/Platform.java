package norterex;

import java.awt.Toolkit;
import java.util.Locale;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Operating system and look-and-feel facts the UI adapts to.
 */
public final class Platform {

	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH);

	private Platform() {
	}

	public static boolean isWindows() {
		return OS_NAME.startsWith("windows");
	}

	public static boolean isMac() {
		return OS_NAME.startsWith("mac");
	}

	public static boolean isMacOs() {
		return isMac();
	}

	public static boolean isMacLike() {
		return isMac();
	}

	public static boolean isLinux() {
		return OS_NAME.startsWith("linux");
	}

	/**
	 * Every system that is not Windows, Mac OS X included.
	 */
	public static boolean isUnix() {
		return !isWindows();
	}

	/**
	 * Windows before Vista (version 6.0).
	 */
	public static boolean isLegacyWindows() {
		if (!isWindows()) {
			return false;
		}
		final String version = System.getProperty("os.version", "");
		final int dot = version.indexOf('.');
		try {
			return Integer.parseInt(dot < 0 ? version : version.substring(0, dot)) < 6;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Windows with the classic (non-themed) appearance.
	 */
	public static boolean isClassicTheme() {
		if (!isWindows()) {
			return false;
		}
		final Object themeActive = Toolkit.getDefaultToolkit().getDesktopProperty("win.xpstyle.themeActive");
		return !Boolean.TRUE.equals(themeActive);
	}

	public static boolean isModernPlatform() {
		return isMac() || (isWindows() && !isLegacyWindows());
	}

	public static boolean usesGlassIcons() {
		return isWindows() && !isLegacyWindows() && !isClassicTheme();
	}

	public static boolean isQuaqua() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && laf.getClass().getName().toLowerCase(Locale.ENGLISH).contains("quaqua");
	}

	public static boolean usesQuaqua() {
		return isQuaqua();
	}

	public static boolean isMacLookAndFeel() {
		final LookAndFeel laf = UIManager.getLookAndFeel();
		return laf != null && ("Aqua".equals(laf.getID()) || isQuaqua());
	}

	/**
	 * Runs as part of the IDEA platform.
	 */
	public static boolean isIdeaPlatform() {
		return System.getProperty("idea.platform.prefix") != null;
	}

	/**
	 * Git writes UTF-8 where the JVM's default charset may differ (Mac OS X).
	 */
	public static boolean usesUtf8Output() {
		return isMac();
	}

	/**
	 * Git on Windows stores paths in the system code page, not in UTF-8.
	 */
	public static boolean usesRawPaths() {
		return isWindows();
	}

	public static boolean prefersDimmedIcons() {
		return isMac();
	}

	public static boolean needsOpaquePanels() {
		return isMacLookAndFeel();
	}

	public static boolean needsOpaqueContent() {
		return isMacLookAndFeel();
	}

	/**
	 * Colors go through the display's color profile on Mac OS X.
	 */
	public static boolean needsColorNormalization() {
		return isMac();
	}

	/**
	 * Mac OS X menus and buttons show no mnemonics.
	 */
	public static boolean isMnemonicsDisabled() {
		return isMac();
	}

	/**
	 * Whether the selection looks the same with and without focus.
	 */
	public static boolean hasFocusedSelection() {
		return !isMacLookAndFeel();
	}
}

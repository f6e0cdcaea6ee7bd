package norterex;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Cancellation of the current thread (by interrupting it), the release/debug mode flag
 * (-Dnorterex.debug=true) and object descriptions for log messages.
 */
public final class DebugSupport {

	private static final boolean DEBUG = Boolean.getBoolean("norterex.debug");

	private DebugSupport() {
	}

	/**
	 * Whether the current thread has been asked to stop.
	 */
	public static boolean isCancelled() {
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * Throws once the current thread has been asked to stop.
	 */
	public static void checkCancelled() {
		Cancellation.check();
	}

	/**
	 * Takes note of a cancellation, clearing the current thread's request.
	 */
	public static void acknowledge() {
		Thread.interrupted();
	}

	/**
	 * True in a release run; false when running in debug mode.
	 */
	public static boolean isEnabled() {
		return !DEBUG;
	}

	public static boolean isSet() {
		return isEnabled();
	}

	public static boolean isDisabled() {
		return isEnabled();
	}

	/**
	 * Fails unless called on the event dispatch thread.
	 */
	public static void checkState() {
		EdtGuard.assertEdt();
	}

	public static void ensureInitialized() {
		EdtGuard.assertEdt();
	}

	/**
	 * Class name and identity, such as "SubFrame@1b6d3586"; "null" for null.
	 */
	public static String nameOf(Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().getName() + identityOf(object);
	}

	public static String describe(Object object) {
		return identityOf(object);
	}

	/**
	 * "@" and the identity hash code in hex.
	 */
	public static String identityOf(Object object) {
		return "@" + Integer.toHexString(System.identityHashCode(object));
	}

	/**
	 * Class, identity and title of the window.
	 */
	public static String describeWindow(Window window) {
		if (window == null) {
			return "null";
		}
		return nameOf(window) + " '" + titleOf(window) + "'";
	}

	public static String describeWindowShort(Window window) {
		if (window == null) {
			return "null";
		}
		return "'" + titleOf(window) + "'" + identityOf(window);
	}

	private static String titleOf(Window window) {
		if (window instanceof Frame) {
			return ((Frame)window).getTitle();
		}
		if (window instanceof Dialog) {
			return ((Dialog)window).getTitle();
		}
		return window.getName();
	}
}

/*
 * Loads eight images from /images/norterex/ into static fields on demand and hands them out
 * through accessors that each call init first, so the first request for any icon loads all of
 * them.
 */
package norterex;

import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * Icons of the compare and conflict views. {@link #init()} loads them; a missing image ends the
 * process, like the other icon sets.
 */
public final class Icons {
	private static Icon next;
	private static Icon previous;
	private static Icon up;
	private static Icon down;
	private static Icon commit;
	private static Icon takeLeft;
	private static Icon takeRight;
	private static Icon discard;

	private Icons() {
	}

	/**
	 * Loads the icons once; later calls do nothing.
	 */
	public static synchronized void init() {
		// The next field is the loaded marker because it is assigned first; synchronized keeps two
		// threads from loading at once.
		if (next != null) {
			return;
		}
		next = loadIcon("next.png");
		previous = loadIcon("previous.png");
		up = loadIcon("up.png");
		down = loadIcon("down.png");
		commit = loadIcon("commit.png");
		takeLeft = loadIcon("take-left.png");
		takeRight = loadIcon("take-right.png");
		discard = loadIcon("discard.png");
	}

	/**
	 * Each accessor runs init, which returns at once after the first load.
	 */
	public static Icon nextIcon() {
		init();
		return next;
	}

	public static Icon previousIcon() {
		init();
		return previous;
	}

	public static Icon upIcon() {
		init();
		return up;
	}

	public static Icon downIcon() {
		init();
		return down;
	}

	public static Icon getCommitIcon() {
		init();
		return commit;
	}

	public static Icon takeLeft() {
		init();
		return takeLeft;
	}

	public static Icon takeRight() {
		init();
		return takeRight;
	}

	public static Icon discard() {
		init();
		return discard;
	}

	private static Icon loadIcon(String filename) {
		try {
			return UiUtils.loadIcon("/images/norterex/" + filename);
		}
		catch (MissingResourceException exception) {
			// Reports the missing image, then exits with status 1; the trailing null return only
			// satisfies the method's return type.
			Assert.handleException(exception);
			System.exit(1);
			return null;
		}
	}
}

/*
 * Provides modifier masks for keyboard shortcuts. The primary mask is fixed once when the class
 * loads, while the secondary mask is looked up on each call.
 */
package norterex;

import java.awt.event.InputEvent;

/**
 * Platform dependent modifier masks for keyboard shortcuts.
 */
public final class ShortcutModifiers
{
	public static int primaryMask;

	static
	{
		// Mac uses Meta unless the system property accelerators.enforceCtrl is true, in which case
		// Ctrl is used as on other platforms.
		if(Platform.isMac() && !Boolean.getBoolean("accelerators.enforceCtrl"))
		{
			primaryMask = InputEvent.META_MASK;
		}
		else
		{
			primaryMask = InputEvent.CTRL_MASK;
		}
	}

	public static int getSecondaryMask()
	{
		return Platform.isMacLike() ? InputEvent.META_MASK : InputEvent.ALT_MASK;
	}
}

// Stand-in for the JDK's Windows-only com.sun.java.swing.plaf.windows.WindowsLookAndFeel, which
// Linux and macOS JDKs lack: JIDE's styled labels test the look and feel against it when painting.
package com.sun.java.swing.plaf.windows;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
	/**
	 * Mnemonics are shown when the look and feel asks for them.
	 */
	public static boolean isMnemonicHidden() {
		return !UIManager.getBoolean("Button.showMnemonics");
	}
}

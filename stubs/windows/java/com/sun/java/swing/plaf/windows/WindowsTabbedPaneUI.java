// Stand-in for the JDK's Windows-only com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI, which
// Linux and macOS JDKs lack: the basic tabbed pane UI under the Windows name.
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class WindowsTabbedPaneUI extends BasicTabbedPaneUI {
}

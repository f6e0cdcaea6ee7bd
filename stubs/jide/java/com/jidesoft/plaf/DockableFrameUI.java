// Stand-in for JIDE's com.jidesoft.plaf.DockableFrameUI (commercial JIDE docking framework, not
// served by any registry). The program uses it only as the anchor for the title-button image,
// com/jidesoft/plaf/vsnet/icons/title_buttons_windows.gif, a blank placeholder in stubs/jide/resources.
package com.jidesoft.plaf;

import javax.swing.plaf.PanelUI;

public abstract class DockableFrameUI extends PanelUI {
}

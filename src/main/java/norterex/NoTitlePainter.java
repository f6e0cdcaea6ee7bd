/*
 * A painter whose title-pane painting is empty, so dockable frame title panes get no theme
 * background.
 */
package norterex;

import com.jidesoft.plaf.xerto.XertoPainter;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;

final class NoTitlePainter extends XertoPainter
{
    public void paintDockableFrameTitlePane(
            JComponent component,
            Graphics g,
            Rectangle rect,
            int orientation,
            int part)
    {
    }
}

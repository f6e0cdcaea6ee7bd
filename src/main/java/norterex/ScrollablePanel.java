/*
 * Swing panel for a scroll pane that takes its background and margin from the look and feel's text
 * pane settings and scrolls by fractions of the visible area. In each direction it stretches to
 * fill the viewport while the viewport is at least the layout's minimum size; otherwise it keeps
 * its own size, so the scroll pane can scroll.
 */
package norterex;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

final class ScrollablePanel extends JPanel implements Scrollable {
  public ScrollablePanel() {
    setOpaque(true);
    setBackground(UIManager.getColor("TextPane.background"));
    Insets insets = UIManager.getInsets("TextPane.margin");
    if (insets != null)
      setBorder(new EmptyBorder(insets));

    setFocusCycleRoot(true);
    setFocusable(true);
  }

  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  public int getScrollableUnitIncrement(Rectangle rectangle, int orientation, int direction) {
    int incr = 0;
    if (orientation == SwingConstants.VERTICAL)
      incr = rectangle.height;
    else
      incr = rectangle.width;

    // One tenth of the visible extent; for example, a 200-pixel-high view scrolls 20 pixels per
    // unit, and a view under 10 pixels scrolls 0.
    incr = incr / 10;

    return incr;
  }

  public int getScrollableBlockIncrement(Rectangle rectangle, int orientation, int direction) {
    int incr = 0;
    if (orientation == SwingConstants.VERTICAL)
      incr = rectangle.height;
    else
      incr = rectangle.width;

    // One third of the visible extent; for example, 300 pixels wide gives 100 per block.
    incr = incr / 3;

    return incr;
  }

  public boolean getScrollableTracksViewportWidth() {
    if (getParent() instanceof JViewport) {
      final JViewport vp = (JViewport) getParent();

      return vp.getWidth() >= getLayout().minimumLayoutSize(this).width;
    }
    return false;
  }

  public boolean getScrollableTracksViewportHeight() {
    if (getParent() instanceof JViewport) {
      final JViewport vp = (JViewport) getParent();

      return vp.getHeight() >= getLayout().minimumLayoutSize(this).height;
    }
    return false;
  }
}

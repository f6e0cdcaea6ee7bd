/*
 * Builds an internal frame's title bar. A label, with an optional extra component stretched to its
 * right, sits on a gradient panel, which is wrapped in an outer panel whose row follows the given
 * layout model. The selected flag drives the gradient and the text color through refresh(), which
 * SimpleInternalFrame also calls on look-and-feel changes.
 */
package norterex;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FrameTitlePane {
  private static final Border titleBorder = BorderFactory.createEmptyBorder(3, 3, 3, 1);
  private final JLabel titleLabel;
  private final GradientPanel titleBar;
  private final JComponent panel;
  private boolean selected;

  public FrameTitlePane(Icon icon, @NotNull String title, @Nullable JComponent titleComponent, LayoutModel layoutModel) {
    this.titleLabel = new TitleLabel(this, title, icon, 10);
    this.titleLabel.setOpaque(false);
    this.titleBar = new GradientPanel(getTitleBackground());
    this.titleBar.setBorder(titleBorder);
    TableLayoutBuilder l1 = new TableLayoutBuilder(this.titleBar);
    l1.addRowStretchOnResize();
    l1.addColumnNoStretch();
    l1.add(this.titleLabel, 0, 0);
    if (titleComponent != null) {
      l1.addHorizontalGapColumn();
      l1.addColumnStretchOnResize();
      // Column 1 is the gap, so the extra component goes into column 2, the only column that
      // stretches.
      l1.add(titleComponent, 0, 2, false, false, false, true);
    }

    TableLayoutBuilder l2 = new TableLayoutBuilder();
    l2.addRowStretchOnResize(0, layoutModel);
    l2.addColumnStretchOnResize();
    l2.add(this.titleBar, 0, 0);
    this.panel = l2.getContainer();
    this.panel.setOpaque(false);
    refresh();
  }

  public JComponent getPanel() {
    return this.panel;
  }

  public void setSelected(boolean value) {
    this.selected = value;
    refresh();
  }

  public boolean isSelected() {
    return this.selected;
  }

  public void setTitle(String title) {
    this.titleLabel.setText(title);
  }

  public void refresh() {
    // Under the clean style on Windows, refresh changes nothing, so selection has no visible
    // effect on the title bar.
    if (SimpleInternalFrame.cleanStyle && Platform.isWindows()) {
      return;
    }
    this.titleBar.setGradientVisible(this.selected);
    this.titleLabel.setForeground(getTitleForeground(this.selected));
    this.panel.repaint();
  }

  private Color getTitleBackground() {
    Color c = UIManager.getColor("SimpleInternalFrame.activeTitleBackground");
    if (c != null) {
      return UiUtils.normalizeColor(c);
    }
    // Reached only when the frame-specific key is missing, so the background falls back to the
    // textHighlight color.
    return UiUtils.normalizeColor(c != null ? c : UIManager.getColor("textHighlight"));
  }

  private Color getTitleForeground(boolean value) {
    Color c = UIManager.getColor(value ? "SimpleInternalFrame.activeTitleForeground" : "SimpleInternalFrame.inactiveTitleForeground");
    if (c != null) {
      return c;
    }
    // The fallbacks pair highlight text with the selected state and the plain label color with the
    // unselected one.
    return UIManager.getColor(value ? "textHighlightText" : "Label.foreground");
  }
}

package norterex;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the background tasks of a clone wizard page, such as the connection check of a URL or a
 * hosting provider's repository listing, on the page's task queue. Its panel is the area of the
 * page where such tasks show their content.
 */
final class UrlHistoryPanel {
  private final boolean showBorder;
  @NotNull private final FieldVisitable page;
  @NotNull private final PageContext parent;
  @NotNull private final TaskQueue taskQueue;
  private final JPanel panel;

  UrlHistoryPanel(boolean showBorder, @NotNull FieldVisitable page, @NotNull PageContext parent, @NotNull TaskQueue taskQueue) {
    this.showBorder = showBorder;
    this.page = page;
    this.parent = parent;
    this.taskQueue = taskQueue;
    panel = new JPanel(new BorderLayout());
    panel.setOpaque(false);
    if (!showBorder) {
      panel.setBorder(UiUtils.emptyBorder);
    }
  }

  @NotNull
  public JComponent getPanel() {
    return panel;
  }

  public void submit(@NotNull Job task) {
    taskQueue.enqueue(task);
  }
}

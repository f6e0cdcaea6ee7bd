/*
 * Runnable that asks its component for focus within its window when run, so a focus request can be
 * queued with SwingUtilities.invokeLater.
 */
package norterex;

import javax.swing.JComponent;

final class FocusRequester implements Runnable {

  final JComponent component;

  FocusRequester(JComponent component) {
    this.component = component;
  }


  public void run() {
    component.requestFocusInWindow();
  }

}

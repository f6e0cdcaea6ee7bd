/*
 * Closes the owning FileChooserPanel when its JFileChooser fires an action: the approve command
 * closes with code 2, the cancel command with code 1, and any other command is ignored.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChooserActionListener implements ActionListener {
  final FileChooserPanel panel;

  ChooserActionListener(FileChooserPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    String cmd = e.getActionCommand();

    if (Comparisons.equal("ApproveSelection", cmd)) {
      panel.close(2);
    } else if (Comparisons.equal("CancelSelection", cmd)) {
      panel.close(1);
    }
  }
}

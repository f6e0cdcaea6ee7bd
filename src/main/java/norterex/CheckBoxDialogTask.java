/*
 * Captures a message and an optional checkbox, null when no option is wanted, and builds the
 * dialog on produce() through DialogFactory.createCheckBoxDialog; callers read the box afterwards.
 */
package norterex;

import javax.swing.JCheckBox;

final class CheckBoxDialogTask implements DialogProducer {
  final String title;
  final String text;
  final String details;
  final JCheckBox cb;

  CheckBoxDialogTask(String title, String text, String details, JCheckBox cb) {
    this.title = title;
    this.text = text;
    this.details = details;
    this.cb = cb;
  }


  public DialogContent produce() {
    return DialogFactory.createCheckBoxDialog(title, text, details, cb);
  }
}

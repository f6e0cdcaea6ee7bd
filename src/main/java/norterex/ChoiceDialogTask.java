/*
 * Stores every argument of a choice dialog, including its type, button labels, which button is the
 * default and an optional checkbox, and passes them unchanged to ChoiceDialogs.create when
 * produce() is called.
 */
package norterex;

import javax.swing.JCheckBox;

final class ChoiceDialogTask implements DialogProducer {
  final String title;
  final String text;
  final String details;
  final DialogType type;
  final String allowText;
  final String denyText;
  final boolean defaultAllow;
  final JCheckBox cb;

  ChoiceDialogTask(String title, String text, String details, DialogType type, String allowText, String denyText, boolean defaultAllow, JCheckBox cb) {
    this.title = title;
    this.text = text;
    this.details = details;
    this.type = type;
    this.allowText = allowText;
    this.denyText = denyText;
    this.defaultAllow = defaultAllow;
    this.cb = cb;
  }


  public DialogContent produce() {
    return ChoiceDialogs.create(title, text, details, type, allowText, denyText, defaultAllow, cb);
  }
}

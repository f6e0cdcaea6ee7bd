/*
 * Holds a message's title, text and details so produce() can later build the dialog with
 * DialogFactory.createAltDialog.
 */
package norterex;

final class AltDialogTask implements DialogProducer {
  final String title;
  final String text;
  final String details;

  AltDialogTask(String title, String text, String details) {
    this.title = title;
    this.text = text;
    this.details = details;
  }

  public DialogContent produce() {
    return DialogFactory.createAltDialog(title, text, details);
  }
}

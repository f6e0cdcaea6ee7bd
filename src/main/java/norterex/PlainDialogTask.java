/*
 * Carries title, text and details until produce() builds the dialog through
 * DialogFactory.createSimpleDialog; Dialogs.createSimpleDialog creates one per call.
 */
package norterex;

final class PlainDialogTask implements DialogProducer {
  final String title;
  final String text;
  final String details;

  PlainDialogTask(String title, String text, String details) {
    this.title = title;
    this.text = text;
    this.details = details;
  }

  public DialogContent produce() {
    return DialogFactory.createSimpleDialog(title, text, details);
  }
}

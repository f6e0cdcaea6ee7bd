/*
 * Keeps the arguments of a confirm dialog, including button labels, the default choice and whether
 * a cancel option is added, and forwards them to ConfirmDialogFactory.create when produce() runs;
 * Dialogs.createConfirmDialog builds one per call.
 */
package norterex;

final class ConfirmDialogTask implements DialogProducer {
  final String title;
  final String text;
  final String details;
  final String allowText;
  final String denyText;
  final boolean defaultAllow;
  final boolean includeCancel;

  ConfirmDialogTask(String title, String text, String details, String allowText, String denyText, boolean defaultAllow, boolean includeCancel) {
    this.title = title;
    this.text = text;
    this.details = details;
    this.allowText = allowText;
    this.denyText = denyText;
    this.defaultAllow = defaultAllow;
    this.includeCancel = includeCancel;
  }

  public DialogContent produce() {
    return ConfirmDialogFactory.create(title, text, details, allowText, denyText, defaultAllow, includeCancel);
  }
}

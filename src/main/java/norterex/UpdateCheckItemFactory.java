/*
 * A Provider that captures every argument needed for an UpdateCheckItem. When produce is called,
 * it builds the dialog and then sets its URL, which lets EdtGuard.callOnEdt run the whole
 * construction later.
 */
package norterex;

final class UpdateCheckItemFactory implements Provider {
    final DialogType kind;
    final String title;
    final String message;
    final String details;
    final String linkText;
    final String buttonText;
    final ParentWindow parent;
    final String url;

    UpdateCheckItemFactory(DialogType kind, String title, String message, String details, String linkText, String buttonText, ParentWindow parent, String url) {
        this.kind = kind;
        this.title = title;
        this.message = message;
        this.details = details;
        this.linkText = linkText;
        this.buttonText = buttonText;
        this.parent = parent;
        this.url = url;
    }

    public DialogContent produce() {
        UpdateCheckItem item = new UpdateCheckItem(this.kind, this.title, this.message, this.details, this.linkText, this.buttonText, this.parent);
        // The URL is set after construction because the constructor takes none. Until this call,
        // the dialog's link action stays disabled.
        item.setUrl(this.url);
        return item;
    }
}

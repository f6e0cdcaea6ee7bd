/*
 * A message dialog with two buttons: one that opens a URL in the browser, and one that dismisses
 * the dialog with caller-chosen text. The static check method hands an UpdateCheckItemFactory to
 * EdtGuard.callOnEdt. The factory builds the dialog and sets its URL, and the resulting content is
 * then passed to Dialogs.showDialog. Until setUrl supplies a non-null URL, the link button's
 * action stays disabled.
 */
package norterex;

import javax.swing.JButton;

public final class UpdateCheckItem extends MessageDialog {
    private final String buttonText;
    private final BrowserLinkAction linkAction;

    /**
     * Always uses DEFAULT_KIND as the dialog type. details and url are not checked anywhere on
     * this path, so either may be null.
     */
    public static void check(String title, String message, String details, String linkText, String url, String buttonText, ParentWindow parent) {
        runCheck(DEFAULT_KIND, title, message, details, linkText, url, buttonText, parent);
    }

    public UpdateCheckItem(DialogType kind, String title, String message, String details, String linkText, String buttonText, ParentWindow parent) {
        // The superclass constructor runs before the checks below, because a Java constructor must
        // call super first.
        super(kind, title, message, details);
        if (kind == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (title == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (message == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else if (linkText == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        } else if (buttonText == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        } else if (parent == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        } else {
            // The link action takes linkText as its name and reuses the dialog title for its
            // failure warning. It has no URL yet, so it starts disabled.
            this.linkAction = new BrowserLinkAction(linkText, title, parent);
            this.buttonText = buttonText;
        }
    }

    public void setUrl(String url) {
        this.linkAction.setUrl(url);
    }

    @Override
    protected JButton createButtons(ButtonBar buttonBar, MnemonicAssigner mnemonicAssigner) {
        if (buttonBar == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (mnemonicAssigner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else {
            // The link action fills the accept slot and its button is the one returned. The button
            // labelled with buttonText goes in the cancel slot.
            JButton button = addActionButton(this.linkAction, ButtonPlacement.ACCEPT, buttonBar, mnemonicAssigner);
            createButton(this.buttonText, 0, ButtonPlacement.CANCEL, buttonBar, null);
            return button;
        }
    }

    private static void runCheck(DialogType kind, String title, String message, String details, String linkText, String url, String buttonText, ParentWindow parent) {
        // Construction is deferred to the factory inside EdtGuard.callOnEdt, and the object that
        // call returns is cast to DialogContent before it is shown.
        Dialogs.showDialog((DialogContent) EdtGuard.callOnEdt(new UpdateCheckItemFactory(kind, title, message, details, linkText, buttonText, parent, url)), parent);
    }
}

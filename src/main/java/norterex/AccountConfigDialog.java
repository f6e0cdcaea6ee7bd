/*
 * Shows a dialog asking for the credentials of an account on a named service, using a default
 * tagline when none is given. The AccountEditor builds the form, is tied to the dialog's bindings,
 * and gets the account at construction. On OK, the editor's onError runs with the account and a
 * SessionKnownHostsStore; only if it completes without a ConnectionException does the base OK
 * handling run.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AccountConfigDialog extends ActionBase {
    @NotNull
    private final AccountEditor panelFactory;
    @NotNull
    private final Validatable account;
    @NotNull
    private final SessionKnownHostsStore credentialsPanel;

    public AccountConfigDialog(@NotNull String label, @NotNull AccountEditor panelFactory, @NotNull Validatable account, @Nullable String tagline, @NotNull ParentWindow parent) {
        super("Configure " + label + " account", tagline != null ? tagline : "Please specify your credentials to connect to " + label + ".");
        this.setTitle(label);
        this.panelFactory = panelFactory;
        this.account = account;
        this.panelFactory.onChange(this.getBindings());
        this.credentialsPanel = new SessionKnownHostsStore(null, parent);
        panelFactory.onValid(account);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
        JComponent content = this.panelFactory.createComponent(mnemonicAssigner);
        // Mnemonics are assigned only after createComponent returns, so they cover the components
        // built with this assigner.
        mnemonicAssigner.assign();
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    protected void onOk() {
        try {
            this.panelFactory.onError(this.account, this.credentialsPanel);
        } catch (ConnectionException e) {
            // Returning here skips super.onOk, so the base OK handling does not run after a
            // ConnectionException.
            return;
        }
        super.onOk();
    }
}

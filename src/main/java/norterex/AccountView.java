/*
 * Account form embedded in AccountPanel: built with shared mnemonics, enabled or disabled by the
 * panel, and fed settings on load, apply and error.
 */
package norterex;

import javax.swing.JComponent;

public interface AccountView<S extends Validatable> {

    JComponent createComponent(MnemonicAssigner mnemonics);

    void onValid(S settings);

    void onAction(S settings, KnownHostsStore store) throws ConnectionException, ValidationException2;

    void onError(S settings);

    void setEnabled(boolean enabled);
}

package norterex;

import javax.swing.JComponent;

/**
 * View shown inside AccountPanel; setEnabled follows the panel's checkbox.
 */
public interface AccountView {

    JComponent createComponent(MnemonicAssigner mnemonics);

    void onValid(Validatable settings);

    void onAction(Validatable settings, KnownHostsStore store) throws ConnectionException, ValidationException2;

    void onError(Validatable settings);

    void setEnabled(boolean enabled);
}

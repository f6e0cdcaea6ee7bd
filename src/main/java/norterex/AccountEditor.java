package norterex;

import javax.swing.JComponent;

public interface AccountEditor {

    JComponent createComponent(MnemonicAssigner mnemonics);

    void onValid(Validatable settings);

    void onAction(Validatable settings, KnownHostsStore store) throws ConnectionException, ValidationException2;

    /**
     * Unlike AccountView, onError receives the store and may throw ConnectionException.
     */
    void onError(Validatable settings, KnownHostsStore store) throws ConnectionException;

    void onChange(BindingRegistry registry);
}

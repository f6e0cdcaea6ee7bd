/*
 * Contract for an account form: it builds its component with shared mnemonics and then receives
 * settings on load, apply and error, plus binding changes.
 */
package norterex;

import javax.swing.JComponent;

public interface AccountEditor<S extends Validatable> {

    JComponent createComponent(MnemonicAssigner mnemonics);

    void onValid(S settings);

    void onAction(S settings, KnownHostsStore store) throws ConnectionException, ValidationException2;

    void onError(S settings, KnownHostsStore store) throws ConnectionException;

    void onChange(BindingRegistry registry);
}

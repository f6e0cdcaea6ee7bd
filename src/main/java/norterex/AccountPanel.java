package norterex;

import javax.swing.JComponent;

public final class AccountPanel implements OptionsPanel, FieldListener {

    private final String name;
    private final AccountView view;
    private final CheckBoxField checkbox;
    private final String label;
    private final SessionKnownHostsStore account;

    public AccountPanel(String label, String name, AccountView view, ParentWindow window) {
        if (label == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (name == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (view == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (window == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.label = label;
        this.name = name;
        this.view = view;
        this.checkbox = new CheckBoxField("I have a " + name + " account");
        // One session store is created per panel and passed to every onAction call; its first
        // constructor argument is null.
        this.account = new SessionKnownHostsStore(null, window);
        this.checkbox.addListener(this);
        // Runs once at construction so that the view's enabled state matches the checkbox before
        // any change event fires.
        this.refresh();
    }

    @Override
    public void onChange(FieldSpec spec) {
        if (spec == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Only events from this panel's own checkbox change the view's enabled state; other fields
        // are ignored.
        if (spec == this.checkbox) {
            this.refresh();
        }
    }

    public String getTitle() {
        return this.name;
    }

    public JComponent createComponent() {
        MnemonicAssigner mnemonics = MnemonicAssigner.create();
        this.checkbox.addToPanel(mnemonics);
        FormBuilder form = new FormBuilder();
        // Grid of one filling column: row 0 holds the checkbox, row 1 is a gap, and row 2 holds
        // the view's component.
        form.addColumnFill();
        form.addRow();
        form.addGapRow();
        form.addRow();
        form.add(this.checkbox.getComponent(), 0, 0);
        form.add(this.view.createComponent(mnemonics), 2, 0);
        // Called after both the checkbox and the view have registered with mnemonics, so
        // assignment covers the labels of both.
        mnemonics.assign();
        JComponent result = form.build();
        return result;
    }

    public String getLabel() {
        return this.label;
    }

    public void onValid(Validatable callback) {
        this.checkbox.setSelected(callback.isValid());
        // The checkbox has just been set from isValid, so refresh brings the view's enabled state
        // in line with it before the view gets the settings.
        this.refresh();
        this.view.onValid(callback);
    }

    public void onAction(Validatable callback) throws ValidationException2 {
        // With the box unticked, the view's onError handles the settings and the store is not
        // touched.
        if (!this.checkbox.isSelected()) {
            this.view.onError(callback);
            return;
        }
        try {
            this.view.onAction(callback, this.account);
        }
        catch (ConnectionException ex) {
            // A ConnectionException from the view surfaces as a new ValidationException2; the
            // caught exception is not passed to it.
            throw ValidationException2.create();
        }
    }

    private void refresh() {
        boolean active = this.checkbox.isSelected();
        this.view.setEnabled(active);
    }
}

/*
 * Wizard page with one checkbox beside a scroll pane, where the checkbox field passes validation
 * only while it is ticked. The constructor creates the checkbox, gets the scroll pane and
 * registers the checkbox with the page bindings. Only then does it lay out the panel that
 * getComponent returns.
 */
package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public class LabelledPanel extends WizardPage implements FieldVisitable {
    private final CheckBoxField form;
    private final PopupScrollPane driver;
    private final JComponent content;
    private final String title;

    public LabelledPanel(
            @NotNull String title,
            @NotNull PageContext pageContext) {
        // The superclass gets the base title, while getTitle formats the separate title argument.
        super(Labels.baseTitle(), pageContext);
        this.title = title;
        this.form = new CheckBoxField(Labels.checkLabel());
        this.driver = ScrollPaneFactory.create();
        if (this.driver == null) {
            System.exit(1);
        }
        this.getBindings().register(this.form, this);
        this.content = buildPanel();
    }

    @Override
    public @NotNull JComponent getComponent() {
        return content;
    }

    @Override
    public void validate(@NotNull FormField field) throws ValidationException {
        // Only the checkbox is checked; any other field always passes.
        if (field == form && !form.isSelected()) {
            throw new ValidationException();
        }
    }

    @Override
    public String getTitle() {
        return Labels.formatTitle(title);
    }

    private JComponent buildPanel() {
        MnemonicAssigner immediate = MnemonicAssigner.createImmediate();
        form.addToPanel(immediate);
        FormBuilder builder = new FormBuilder();
        builder.addColumnStretchOnResize();
        builder.addRowStretchOnResize();
        builder.addRowIfRequired();
        builder.addRow();
        builder.add(driver, 0, 0);
        builder.add(form.getComponent(), 2, 0, 1, 1, true, true, true, false);
        return builder.build();
    }
}

/*
 * Shows a two-tab "Configure" dialog. The first tab edits a ConfigurationModel built from the
 * window accelerators, the application services and the project actions. The second tab shows
 * toolbar state taken from a ToolBarSettings. Both tabs are built and filled in the constructor,
 * and buildPanel only places them into a JTabbedPane. On OK each tab commits its changes before
 * the base class's own OK handling runs.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

final class ConfigureDialog extends AbstractSettingsPanel
{
    /**
     * Kept so that onOk can write the second tab back into the object it was loaded from.
     */
    private final ToolBarSettings tabState;
    private final SettingsTab firstTab;
    private final StateSettingsTab secondTab;

    public ConfigureDialog(WindowAccelerators repository, ToolBarSettings tabState, GitApplication application, ParentWindow parent)
    {
        super();
        setTitle("Configure");

        this.tabState = tabState;

        this.firstTab = SettingsTab.create(false, parent);

        ProjectActions actions = application.getConfig();
        this.secondTab = new StateSettingsTab(actions, Icons.getCommitIcon());

        // The model and the second tab share one ProjectActions, and its accelerators come from
        // createAccelerators on that same object.
        this.firstTab.setModel(new ConfigurationModel(repository, application.getServices(), actions, actions.createAccelerators()));
        this.secondTab.load(tabState);
    }

    @Override
    protected JComponent buildPanel()
    {
        JTabbedPane pane = new JTabbedPane();
        // Tabs appear in field order, with the configuration tab first.
        pane.addTab(this.firstTab.getTitle(), this.firstTab.getComponent());
        pane.addTab(this.secondTab.getTitle(), this.secondTab.getComponent());
        return pane;
    }

    @Override
    protected void onOk()
    {
        // Both tabs commit before super.onOk() runs. The second tab writes into the same
        // ToolBarSettings it was loaded from.
        this.firstTab.apply();
        this.secondTab.save(this.tabState);
        super.onOk();
    }
}

package norterex;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

/**
 * Dialog editing the settings of one repository: pull behaviour and text encoding. OK writes the
 * pages back into the config; the check box tells the caller whether to keep them as defaults.
 */
final class WorkingTreeSettingsPanel extends BaseDialog {
    private final RepoConfig config;
    private final ViewOptionsPanel pullPage = new ViewOptionsPanel();
    private final TextEncodingPanel encodingPage = new TextEncodingPanel();
    private final CheckBoxField defaultsCheckBox = new CheckBoxField("Use as defaults for new repositories");

    WorkingTreeSettingsPanel(@NotNull RepoConfig config) {
        this.config = config;
        setTitle("Repository Settings");
        pullPage.loadState(config);
        encodingPage.loadState(config);
    }

    /**
     * Whether the settings should become the defaults as well.
     */
    public boolean isChecked() {
        return defaultsCheckBox.isSelected();
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        MnemonicAssigner assigner = MnemonicAssigner.create();
        pullPage.bindSettings(assigner);
        encodingPage.bindSettings(assigner);
        defaultsCheckBox.addToPanel(assigner);
        assigner.assign();

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(pullPage.getTitle(), pullPage.getComponent());
        tabs.addTab(encodingPage.getTitle(), encodingPage.getComponent());

        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(tabs, BorderLayout.CENTER);
        panel.add(defaultsCheckBox.getComponent(), BorderLayout.SOUTH);
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        return panel;
    }

    @Override
    protected void onOk() {
        pullPage.saveState(config);
        encodingPage.saveState(config);
        super.onOk();
    }
}

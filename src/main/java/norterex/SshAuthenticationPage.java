/*
 * Options page for choosing which SSH client Git uses. It gives a SshClientChooser two actions,
 * the SSH service's own action followed by a clear-authentication-cache action, and shows a
 * wrapped description above the chooser. loadSettings and saveSettings move the client choice to
 * and from GitSettings.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import com.miratra.norterex.transport.ssh.SshClientChooser;
import com.miratra.norterex.transport.ssh.SshService;
import com.miratra.norterex.transport.ssh.SshTexts;

final class SshAuthenticationPage implements OptionsPanel {

    private final SshClientChooser sshGroup;

    public SshAuthenticationPage(
            CredentialStore credentialStore, SshService sshService,
            ParentWindow owner) {
        BaseAction clearCacheAction = createClearCacheAction(credentialStore, owner);
        List list = new ArrayList(2);
        list.add(sshService.createAction(owner));
        list.add(clearCacheAction);
        sshGroup = new SshClientChooser(list);
    }

    public String getTitle() {
        return SshTexts.getTitle();
    }

    public JComponent createComponent() {
        FormBuilder builder = new FormBuilder();
        builder.addFillColumn();
        builder.addRow();
        builder.addRowGap();
        builder.addRow();

        String text = SshTexts.getDescription();

        JComponent label = WrappingLabel.createWrappedLabel(text, UiFonts.getDefaultFont(), 500);
        builder.add(label, 0, 0);
        builder.add(sshGroup.createComponent(), 2, 0);

        return builder.build();
    }

    public void loadSettings(GitSettings settings) {
        // The loaded flag comes from isOwnSshClientEnabled, and saveSettings stores
        // isNorteRexSshEnabled through setUseOwnSshClient.
        sshGroup.selectClient(settings.isOwnSshClientEnabled());
    }

    public void saveSettings(GitSettings settings) {
        settings.setUseOwnSshClient(sshGroup.isNorteRexSshEnabled());
    }

    /**
     * Builds the clear-cache action from this page, the owner window and the credential store. The
     * action asks for confirmation before clearing anything.
     */
    private BaseAction createClearCacheAction(
            CredentialStore credentialStore, ParentWindow owner) {
        String s = "Clear Authentication Cache";
        BaseAction action = new ClearAuthCacheAction(this, owner, credentialStore);
        // Only the action name goes through CommonTexts; the confirmation texts in
        // ClearAuthCacheAction are plain strings.
        action.setName(CommonTexts.getString(s));

        return action;
    }
}

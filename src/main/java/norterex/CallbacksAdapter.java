/*
 * Gives preferences code its settings, persistence and services by forwarding each call to the
 * NorteRexContext it holds, most of them to the context's settings session. It keeps no state
 * besides that context.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import com.miratra.norterex.transport.ssh.SshService;

class CallbacksAdapter implements PreferencesHost {
    final NorteRexContext context;

    CallbacksAdapter(NorteRexContext context) {
        this.context = context;
    }

    public Preferences getPreferences() {
        return this.context.getSession().getSettings();
    }

    public void persist() {
        this.context.getSession().saveQuietly();
    }

    public SshService getSshService() {
        return this.context.getSshTransport();
    }

    public PasswordStore getProjectRegistry() {
        return this.context.getSession().getPasswords();
    }

    public HostingProviders getCommandRegistry() {
        return this.context.getSession().getHostingProviders();
    }

    public TaskExecutor getRepositoryManager() {
        // Hands out the context's task executor, the same object that getFileSystem returns.
        return this.context.fileSystem;
    }

    public CredentialStore getTaskRunner() {
        return this.context.getSession().getCredentials();
    }

    @NotNull
    public MapHolder getRegistry() {
        // A null replacements holder from the session becomes IllegalStateException here instead
        // of a null result.
        MapHolder _tmp = this.context.getSession().getReplacements();
        if (_tmp == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return _tmp;
        }
    }
}

/*
 * Immutable bundle of the services a client connection needs: the dispatcher reached by ExitTask,
 * the preferences store used to resolve open-frame directories, the project listener notified by
 * OpenFrameTask, and the SSH and ask-password transports used by ClientHandler. All fields are set
 * once in the constructor and exposed through plain getters.
 */
package norterex;

import com.miratra.norterex.transport.askpass.AskPassService;
import com.miratra.norterex.transport.ssh.SshService;

import org.jetbrains.annotations.NotNull;

public final class ServerContext {
    @NotNull 
    private final Dispatcher application;
    @NotNull
    private final PreferencesStore store;
    @NotNull
    private final ProjectListener updater;
    @NotNull
    private final SshService sshTransport;
    @NotNull
    private final AskPassService askPassTransport;
    
    public ServerContext(Dispatcher application, PreferencesStore store, 
            ProjectListener updater, SshService sshTransport, 
            AskPassService askPassTransport) {
        
            this.application = application;
            this.store = store;
            this.updater = updater;
            this.sshTransport = sshTransport;
            this.askPassTransport = askPassTransport;
    }

    public Dispatcher application() {
        return application;
    }

    public PreferencesStore store() {
        return store;
    }

    public ProjectListener updater() {
        return updater;
    }

    public SshService sshTransport() {
        return sshTransport;
    }

    public AskPassService askPassTransport() {
        return askPassTransport;
    }
}

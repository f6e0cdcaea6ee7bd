/*
 * Holds the application's project actions, built at construction, and the popup menu settings
 * derived from them. It also keeps a session that is set once and saved quietly on shutdown.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GitApplication {
    final ProjectActions context;
    final PopupMenuSettings services;
    private SettingsManager session;

    public GitApplication() {
        this.context = new ProjectActions();

        this.services = this.context.createProjectMenu();
    }

    public TextDescriber getFormatter() {
        return new SessionFormatter(this);
    }

    @NotNull
    public ProjectActions getConfig() {
        ProjectActions t = this.context;
        if (t == null) throw new IllegalStateException("@NotNull method must not return null");  return t;
    }

    @NotNull
    public PopupMenuSettings getServices() {
        PopupMenuSettings t = this.services;
        if (t == null) throw new IllegalStateException("@NotNull method must not return null");  return t;
    }

    public void setSession(@NotNull SettingsManager session) {
        // The session may be set only once; a second call fails the assertion.
        Assert.isTrue(this.session == null);

        this.session = session;
    }

    public void shutdown() {
        WindowMenus.refreshAll();
        // shutdown relies on setSession having been called first; otherwise session is still null
        // at this point.
        this.session.saveQuietly();
    }
}

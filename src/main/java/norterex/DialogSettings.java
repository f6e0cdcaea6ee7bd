/*
 * Groups the settings of six dialogs and persists each group as a nested object under its own key.
 * Each getter creates its group on first use, so callers always get an instance, and later calls
 * return that same object. save passes each field as it stands, including null for a group that
 * was never requested or loaded. load replaces each field with what the reader returns for its
 * key, passing the current value along. The keys in save and load must match pairwise, and the
 * conflict settings are stored under "conflictSolver".
 */
package norterex;

public final class DialogSettings implements Persistable
{
    private CommitOptions commitSettings;
    private ConflictSettings conflictSettings;
    private CleanUpSettings cleanupSettings;
    private CompareSettings compareSettings;
    private StashSaveSettings stashSettings;
    private EditorSettings openSettings;

    public CleanUpSettings getCleanupSettings()
    {
        // The first call creates the group, and the field then holds it for later calls and for
        // save.
        if (this.cleanupSettings == null) {
            this.cleanupSettings = new CleanUpSettings();
        }
        CleanUpSettings cleanupsettings = this.cleanupSettings;
        if (cleanupsettings == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return cleanupsettings;
    }

    public CommitOptions getCommitSettings()
    {
        if (this.commitSettings == null) {
            this.commitSettings = new CommitOptions();
        }
        CommitOptions commitoptions = this.commitSettings;
        if (commitoptions == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return commitoptions;
    }

    public CompareSettings getCompareSettings()
    {
        if (this.compareSettings == null) {
            this.compareSettings = new CompareSettings();
        }
        CompareSettings comparedialogsettings = this.compareSettings;
        if (comparedialogsettings == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return comparedialogsettings;
    }

    public ConflictSettings getConflictSettings()
    {
        if (this.conflictSettings == null) {
            this.conflictSettings = new ConflictSettings();
        }
        ConflictSettings conflictsettings = this.conflictSettings;
        if (conflictsettings == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return conflictsettings;
    }

    public EditorSettings getOpenSettings()
    {
        if (this.openSettings == null) {
            // Unlike the other groups, editor settings start from EditorSettings.createInitialized
            // rather than a plain constructor.
            this.openSettings = EditorSettings.createInitialized();
        }
        EditorSettings opensettings = this.openSettings;
        if (opensettings == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return opensettings;
    }

    public StashSaveSettings getStashSettings()
    {
        if (this.stashSettings == null) {
            this.stashSettings = new StashSaveSettings();
        }
        StashSaveSettings stashsavesettings = this.stashSettings;
        if (stashsavesettings == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return stashsavesettings;
    }

    public void save( SettingsWriter w )
        throws SettingsLoadException
    {
        assert w != null;
        // The key strings, not the field names, link each group to its stored data; a key changed
        // here but not in load leaves that group unread.
        w.writeObject( "cleanup", this.cleanupSettings );
        w.writeObject( "commit", this.commitSettings );
        w.writeObject( "compare", this.compareSettings );
        w.writeObject( "conflictSolver", this.conflictSettings );
        w.writeObject( "stash", this.stashSettings );
        w.writeObject( "open", this.openSettings );
    }

    public void load( SettingsReader r )
        throws SettingsLoadException
    {
        assert r != null;
        // Each cast expects the reader to return the type stored under that key; any other type
        // fails with ClassCastException.
        this.cleanupSettings = (CleanUpSettings) r.readObject( "cleanup", this.cleanupSettings );
        this.commitSettings = (CommitOptions) r.readObject( "commit", this.commitSettings );
        this.compareSettings = (CompareSettings) r.readObject( "compare", this.compareSettings );
        this.conflictSettings = (ConflictSettings) r.readObject( "conflictSolver", this.conflictSettings );
        this.stashSettings = (StashSaveSettings) r.readObject( "stash", this.stashSettings );
        this.openSettings = (EditorSettings) r.readObject( "open", this.openSettings );
    }
}

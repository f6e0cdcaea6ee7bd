/*
 * Per-repository rebase state that can be persisted: the commit or ref to return to, the ref to
 * finish on, and a single-commit flag. It serializes names rather than objects and writes null for
 * unset values. On load it falls back to the current values when a key is missing. RebaseStep
 * clears the three refs after each run.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class RebaseConfiguration implements Persistable {
    private CommitId startingCommit;
    private CommitRef startingRef;
    private CommitRef finishRef;

    private boolean rebaseOnlyCommit;

    /**
     * Registers this type with RebaseConfigurationFactory under a RebaseConfiguration element
     * inside a RebaseConfigurations root, so stored records can be rebuilt.
     */
    public static MapHolder createDescriptor() {
        SettingsBuilder b = new SettingsBuilder();
        b.setRootName("RebaseConfigurations");
        b.register("RebaseConfiguration", RebaseConfiguration.class, new RebaseConfigurationFactory());
        return b;
    }


    public boolean isRebaseOnlyCommit() {
        return rebaseOnlyCommit;
    }

    public void setRebaseOnlyCommit(boolean rebaseOnlyCommit) {
        this.rebaseOnlyCommit = rebaseOnlyCommit;
    }

    public CommitId getStartingCommit() {
        return startingCommit;
    }

    public void setStartingCommit(CommitId startingCommit) {
        this.startingCommit = startingCommit;
    }

    public CommitRef getStartingRef() {
        return startingRef;
    }

    public void setStartingRef(CommitRef startingRef) {
        this.startingRef = startingRef;
    }

    public CommitRef getFinishRef() {
        return finishRef;
    }

    public void setFinishRef(CommitRef finishRef) {
        this.finishRef = finishRef;
    }

    public void save(@NotNull SettingsWriter s) {
        s.writeString("startingCommit", startingCommit != null ? startingCommit.getName() : null);
        s.writeString("startingRef", startingRef != null ? startingRef.getFullName() : null);
        s.writeString("finishRef", finishRef != null ? finishRef.getFullName() : null);
        s.writeBoolean("rebaseOnlyCommit", rebaseOnlyCommit);
    }

    public void load(@NotNull SettingsReader q) throws SettingsLoadException {
        // The existing value serves as the default, so a missing key keeps it. A name that
        // CommitId rejects sets the commit to null instead of failing the load.
        String commitName = q.readString("startingCommit", startingCommit != null ? startingCommit.getName() : null);
        try {
            startingCommit = commitName != null ? new CommitId(commitName) : null;
        } catch (Exception e) {
            startingCommit = null;
        }
        String startingRefName = q.readString("startingRef", startingRef != null ? startingRef.getFullName() : null);
        String finishRefName = q.readString("finishRef", finishRef != null ? finishRef.getFullName() : null);
        // Refs are saved by full name, so CommitRef.fromName receives the same form back. A null
        // name leaves the ref unset.
        startingRef = startingRefName != null ? CommitRef.fromName(startingRefName) : null;
        finishRef = finishRefName != null ? CommitRef.fromName(finishRefName) : null;
        rebaseOnlyCommit = q.readBoolean("rebaseOnlyCommit", rebaseOnlyCommit);
    }
}

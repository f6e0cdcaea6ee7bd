/*
 * Pairs an update status with a commit hash, both fixed at construction and neither checked for
 * null here.
 */
package norterex;

public class UpdateResult {
    private final UpdateStatus status;
    private final CommitHash revision;

    public UpdateResult(UpdateStatus updateStatus, CommitHash hash) {
        this.status = updateStatus;
        this.revision = hash;
    }

    public UpdateStatus getStatus() {
        return status;
    }

    public CommitHash getRevision() {
        return revision;
    }
}

package norterex;

/**
 * Change listener taking care of a single path.
 *
 * <p>The listener handles only those events relevant to the path identified when the instance was created.</p>
 */
final class RevisionFileListener implements Handler {

    final FileEntry revision;
    final ValueHolder blobHolder;

    RevisionFileListener(FileEntry revision, ValueHolder blobHolder) {
        this.revision = revision;
        this.blobHolder = blobHolder;
    }

    /**
     * Events for other paths are ignored. For this path, only DELETED events overwrite the holder:
     * a file the commit deletes is saved as its parent had it.
     */
    public void accept(FileChangeRecord event) {
        CommitId commitId = event.getFirst();
        if (!event.getRefName().equals(revision.getRepositoryRef()))
            return;
        if (event.getHead() == ChangeType.DELETED)
            blobHolder.setValue(commitId);
    }
}

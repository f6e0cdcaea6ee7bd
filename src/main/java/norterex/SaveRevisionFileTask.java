package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Task that copies the content of the selected file at the selected commit to a target file.
 */
final class SaveRevisionFileTask extends Command {

    private final FileEntry revision;
    private final File target;
    private final RootedFileLocator repository;
    private final RepositorySessionFactory repositoryPool;

    public SaveRevisionFileTask(FileEntry revision, File target, RootedFileLocator repository, RepositorySessionFactory repositoryPool, @NotNull OpenCallback options) {
        super(options);
        this.revision = revision;
        this.target = target;
        this.repository = repository;
        this.repositoryPool = repositoryPool;
    }

    @Override
    protected TaskResult doExecute(@NotNull StatusSink context, @NotNull JobOptions options, @NotNull ParentWindow parent) throws BaseException {
        // The provider is closed in finally, so it is released even when reading the blob or
        // copying throws.
        RepositorySession p = repositoryPool.createProvider(repository);
        try {
            // First finds the file's id at this revision. Then its content is fetched to a temp
            // file, which is copied to the target.
            CommitId commitId = readFileBlob(revision, p);
            File file = CompareTask.fetchToTempFile(revision.getRepositoryRef(), TreeRef.ofCommit(commitId), p);
            try {
                StreamUtils2.copy(file, target);
                // The temp file is deleted in finally, whether or not the copy succeeds.
            } catch (IOException e) {
                // IOException is wrapped so callers only deal with BaseException.
                throw new BaseException("Could not check out file.", e);
            } finally {
                file.delete();
            }
        } finally {
            p.close();
        }
        return null;
    }

    /**
     * The holder starts with the branch commit id. The listener replaces it with the parent id from
     * each DELETED event on the row's path, so the last one wins. With no matching event, the
     * starting id is returned.
     */
    private static CommitId readFileBlob(FileEntry revision, RepositorySession p) {
        CommitId commit = revision.getBranch();
        ValueHolder blobHolder = new ValueHolder(commit);

        GitRepository repositoryStatus = p.getStatus();
        new CommitTreeWalker(repositoryStatus, false).walk(revision.getParentNames(), commit, new RevisionFileListener(revision, blobHolder));
        return (CommitId) blobHolder.getValue();
    }
}

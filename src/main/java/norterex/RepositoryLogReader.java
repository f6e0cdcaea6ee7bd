/*
 * Builds a CommitEntry over a BatchedLogProvider that reads the repository's current location in
 * batches of 100. basePath, fromRevision, pathMapperFactory and rootName are passed unchanged to
 * the superclass.
 */
package norterex;

import org.tmatesoft.svn.core.io.SVNRepository;

public class RepositoryLogReader extends CommitEntry {
    public RepositoryLogReader(SVNRepository repository, long startRevision, long endRevision, SvnUrl pathMapperFactory, String rootName, String basePath, long fromRevision) {
        super(new BatchedLogProvider(repository, startRevision, endRevision, 100L, repository.getLocation()), basePath, fromRevision, pathMapperFactory, rootName);
    }
}

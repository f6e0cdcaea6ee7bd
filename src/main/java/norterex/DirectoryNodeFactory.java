/*
 * Acts as a version factory that is also its own pair matcher, so getTaskRunner hands back this
 * same instance. createVersion builds a tracked, unmodified directory node and attaches a
 * repository node with no status and empty commit, submodule and config data as its file locator.
 * The rename and copy checks cast both items and compare them with DirectoryNode.isSameState and
 * FileMetadataImpl.sameAs. Callers must pass items of the matching concrete types, or the casts
 * throw ClassCastException.
 */
package norterex;

import java.io.File;
import java.util.Collections;

public final class DirectoryNodeFactory implements VersionFactory, ItemPairMatcher {
    @Override
    public ItemPairMatcher getTaskRunner() {
        return this;
    }
    
    public boolean equalDirectoryNodes(final FileMetadata first, final FileMetadata second) {
        return FileMetadataImpl.sameAs((FileMetadataImpl) first, (FileMetadataImpl) second);
    }
    
    public boolean equalNodes(final DirectoryInfo first, final DirectoryInfo second) {
        return DirectoryNode.isSameState((DirectoryNode) first, (DirectoryNode) second);
    }
    
    /**
     * The node uses RepoPath.ROOT as its original path, rootPath as its parent-root and normalized
     * path, no modified children in either area, and the last segment of rootPath as its name.
     */
    public DirectoryInfo createNode(final File repoDir, final RepoPath rootPath, final RepoPath path, final RepoNode root, final RepoNode parent, final VcsRoot repository, final DirectoryInfo current) {
        final RepositoryNode id = new RepositoryNode(repoDir, null, false, false, null, null, null, null, null, (RepositoryRoot) repository, rootPath, Collections.<CommitId>emptyList(), SubmoduleSet.empty(), GitConfigSnapshot.empty(), null);
        final DirectoryNode node = new DirectoryNode(rootPath, RepoPath.ROOT, path, rootPath, root, parent, StatusType.TRACKED, ModificationState.NONE, ModificationState.NONE, rootPath.getName());
        
        // The repository node is attached to the node's tree after construction, so anything that
        // resolves files through the tree goes through this locator.
        node.getTree().setFileLocator(id);
        
        return node;
    }
    
    @Override
    public VcsItem createVersion(final File repoDir, final RepoPath rootPath, final RepoPath path, final RepoNode root, final RepoNode parent, final VcsRoot repository, final VcsItem local) {
        return createNode(repoDir, rootPath, path, root, parent, repository, (DirectoryInfo) local);
    }
    
    @Override
    public boolean isRenamed(final VcsItem first, final VcsItem second) {
        return equalNodes((DirectoryInfo) first, (DirectoryInfo) second);
    }
    
    @Override
    public boolean isCopied(final VcsItem first, final VcsItem second) {
        return equalDirectoryNodes((FileMetadata) first, (FileMetadata) second);
    }
}

/*
 * Top node of one repository's tree; it carries the RepositoryRoot plus a display name and
 * location set after construction. fromRepo builds the node with no parent at RepoPath.ROOT and
 * attaches the repository's root item as its info. rootOf climbs from any node in the tree back to
 * this node.
 */
package norterex;

import java.io.File;

public final class LocalRepoNode extends RepoDirectoryNode {

    private final RepositoryRoot repo;
    private String name;
    private String location;

    public static LocalRepoNode fromRepo(RepositoryRoot repo) {
        LocalRepoNode node = new LocalRepoNode(null, RepoPath.ROOT, repo);
        // Info is attached at once because RepoDirectoryNode methods such as getRepoState
        // dereference it.
        node.setInfo((DirectoryInfo) repo.getRootItem());
        return node;
    }

    public static LocalRepoNode rootOf(RepoDirectoryNode node) {
        if (node == null) {
            return null;
        }
        // Walks up to the parentless node; the cast throws ClassCastException if that node is not
        // a LocalRepoNode.
        while (node.getParent() != null) {
            node = node.getParent();
        }
        return (LocalRepoNode)node;
    }

    private LocalRepoNode(LocalRepoNode parent, RepoPath status, RepositoryRoot repo) {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        super(parent, status);
        this.repo = repo;
    }

    @Override
    public String getName() {
        String result = this.name;
        // The name is set only through setNameAndLocation, so getName throws IllegalStateException
        // until that has been called with a non-null name.
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public RepositoryRoot getRepo() {
        return this.repo;
    }

    @Override
    public String toString() {
        // The text is the absolute path of the repository node's root directory, reached through
        // the root item.
        String result = ((DirectoryInfo)this.repo.getRootItem()).getRepositoryNode().getRoot().getAbsolutePath();
        return result;
    }

    public File getFile() {
        File result = this.repo.getRoot();
        return result;
    }

    public void setNameAndLocation(String name, String location) {
        this.name = name;
        this.location = location;
    }

    public String getLocation() {
        return this.location;
    }
}

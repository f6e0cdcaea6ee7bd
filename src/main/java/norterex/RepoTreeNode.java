package norterex;

import java.util.Collection;
import java.util.List;

/**
 * Tree node exposing child nodes, its path, file entries and a display name.
 */
public interface RepoTreeNode {

    public Collection getChildren();

    public RepoPath getStatus();

    public List getEntries();

    public String getName();
}

package norterex;

/**
 * An entry in the repository model with a path, a location and a status.
 */
public interface VcsItem
{
    FileLocation getStatus(final boolean flag);
    
    RepoPath getPath();
    
    RepoPath getLocation();
}

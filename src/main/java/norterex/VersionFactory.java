/*
 * Declares how version items are created for a file and how the item-pair matcher is obtained.
 */
package norterex;

import java.io.File;

public interface VersionFactory
{
    ItemPairMatcher getTaskRunner();

    VcsItem createVersion(File counterpart, RepoPath rootPath, RepoPath internalPath, RepoNode parent, RepoNode parts, VcsRoot context, VcsItem previousVersion);
}

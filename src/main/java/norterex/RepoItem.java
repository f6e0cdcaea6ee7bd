/*
 * A repository item: its locator, path, resolved file, path string and display name.
 */
package norterex;

import java.io.File;

public interface RepoItem {
	RootedFileLocator getRepo();

	RepoPath getPath();

	File getFile();

	String getPathString();

	String getDisplayName();
}

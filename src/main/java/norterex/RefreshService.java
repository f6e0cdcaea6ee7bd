/*
 * Repository item listener that also offers a refresh of given items in a repository, which may
 * throw BaseException.
 */
package norterex;

import java.util.Collection;

public interface RefreshService extends RepoItemListener {
  void refresh(RepositoryRoot repository, Collection items) throws BaseException;
}

/*
 * Receives the outcome of a connection check: a detected SVN remote, or the checked repository
 * URL.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface CloneListener {

  public void onRemoteChosen(@NotNull SvnRepoInfo info);

  public void onRepositoryChosen(@NotNull ParsedUrl url);

}

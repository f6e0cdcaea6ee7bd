/*
 * Holds one submodule's path and URL, an optional URL from the repository's own config, and a
 * modified flag that is null when the state could not be determined.
 */
package norterex;

public class SubmoduleEntry implements SubmoduleInfo {
  private final RepoPath path;
  private final String url;
  private final String localUrl;
  private final Boolean modified;

  public SubmoduleEntry(RepoPath path, String url, String localUrl, Boolean modified) {
    this.path = path;
    this.url = url;
    this.localUrl = localUrl;
    this.modified = modified;
  }

  public RepoPath getPath() {
    return path;
  }

  public String getUrl() {
    return url;
  }

  public Boolean isModified() {
    return modified;
  }

  public boolean hasLocalUrl() {
    return localUrl != null;
  }
}

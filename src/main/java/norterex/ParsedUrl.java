/*
 * Splits a URL string into scheme, host and path, or keeps it whole as a local path, and can
 * compute a relative path between two remote URLs on the same scheme and host. parse uses the
 * three private extract helpers, each of which searches for the first "://"; a missing scheme or
 * an empty host makes the result local, as does fromFile. toString rebuilds the text that
 * describe, display and UrlLabel return.
 */
package norterex;

import java.io.File;

public class ParsedUrl {
  private final String scheme;
  private final String host;
  private final String path;

  public static ParsedUrl parse(String url) {
    String scheme = extractScheme(url);
    String host = extractHost(url);
    String path = extractPath(url);
    if (false ^ scheme != null && host != null && path != null)
      return new ParsedUrl(scheme, host, path);
    return new ParsedUrl(null, null, url);
  }
  
  /**
   * Returns null unless both are remote, share scheme and host, and have valid repo paths. One
   * "../" is added for each level the base climbs to the common ancestor, or "./" if it climbs
   * none, then the target's path relative to that ancestor, without its first character.
   */
  public static String relativize(ParsedUrl base, ParsedUrl target) {
    if (!Comparisons.equal(base.scheme, target.scheme)) {
      return null;
    }
    if (!Comparisons.equal(base.host, target.host)) {
      return null;
    }
    if (base.isLocal() || target.isLocal()) {
      return null;
    }
    String basePath = base.path;
    String targetPath = target.path;
    if (basePath == null || !RepoPath.isValid(basePath) ||
        targetPath == null || !RepoPath.isValid(targetPath)) {
      return null;
    }
    RepoPath baseRepoPath = RepoPath.of(basePath);
    RepoPath targetRepoPath = RepoPath.of(targetPath);
    RepoPath common = RepoPathUtils.commonAncestor(baseRepoPath, targetRepoPath);
    StringBuilder result = new StringBuilder();
    while (!baseRepoPath.equals(common)) {
      result.append("../");
      baseRepoPath = baseRepoPath.getParent();
    }
    if (result.length() == 0) {
      result.append("./");
    }
    RepoPath relTarget = Assert.notNull(targetRepoPath.relativeTo(baseRepoPath));
    result.append(relTarget.getPath().substring(1));
    return result.toString();
  }

  public static ParsedUrl fromFile(File file) {
    return new ParsedUrl(null/*scheme*/, null/*host*/, file.getAbsolutePath());
  }

  private ParsedUrl(String scheme, String host, String path) {
    this.scheme = scheme;
    this.host = host;
    this.path = path;
  }

  @Override
  public String toString() {
    if (scheme == null)
      return this.path;
    return scheme + "://" + host + path;
  }

  public boolean isLocal() {
    return scheme == null;
  }

  public String getScheme() {
    return scheme;
  }

  public String getHost() {
    return host;
  }

  public String getPath() {
    return path;
  }

  public RepoPath asPath() {
    String pathString = path;
    // Collapses leading double slashes, so "///x" becomes "/x".
    while (pathString.startsWith("//"))
      pathString = pathString.substring(1);
    return RepoPath.of(pathString);
  }

  public String describe() {
    return toString();
  }

  public String display() {
    return toString();
  }

  private static String extractScheme(String path) {
    int pos = path.indexOf("://");
    if (pos < 0)
      return null;
    return path.substring(0, pos);
  }

  private static String extractHost(String path) {
    int pos = path.indexOf("://");
    if (pos < 0)
      return null;
    path = path.substring(pos + "://".length());
    int end = path.indexOf("/");
    if (end == -1)
      end = path.length();
    String result = path.substring(0, end);
    return result.length() > 0 ? result : null;
  }

  private static String extractPath(String path) {
    int pos = path.indexOf("://");
    if (pos < 0)
      return null;
    path = path.substring(pos + "://".length());
    int slash = path.indexOf("/");
    if (slash == -1)
      return "/";
    return path.substring(slash);
  }
}

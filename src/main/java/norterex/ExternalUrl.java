/*
 * Holds a svn:externals url either as a parsed absolute SvnUrl or as raw relative text beginning
 * with "^/", "//", "/" or a plain path. resolveUrl turns the relative forms into absolute SvnUrls
 * using the base url and remote of a RepoStatus, and contacts the SVN server when it needs the
 * repository root. appendPath keeps whichever form the url has. Equality and hashing compare the
 * toString text, so a relative form and the absolute url it resolves to count as different.
 */
package norterex;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/**
 * Url of a submodule (svn repository or tree within a repository)
 */
public class ExternalUrl {
  public static ExternalUrl fromAbsolute(SvnUrl url, SvnUrl elderUrl) {
    if (elderUrl == null) return new ExternalUrl(url);
    String elderPath = elderUrl.toString();
    String path = url.toString();
    if (!SVNPathUtil.isAncestor(elderPath, path)) return new ExternalUrl(url);
    String relativePath = SVNPathUtil.getRelativePath(elderPath, path);
    if (relativePath == null) return new ExternalUrl(url);
    return new ExternalUrl("^/" + relativePath);
  }

  @Nullable
  private final String rawUrl;
  @Nullable
  private final SvnUrl absoluteUrl;

  public ExternalUrl(SvnUrl absoluteUrl) {
    this.rawUrl = null;
    this.absoluteUrl = absoluteUrl;
  }

  /**
   * Only text containing "://" is parsed; "//host/x" and "^/lib" are kept raw and leave the
   * absolute url null.
   */
  public ExternalUrl(String url) {
    if (isFullUrl(url)) {
      this.absoluteUrl = SvnUrl.parseEncoded(url);
      this.rawUrl = null;
    }
    else {
      this.rawUrl = url;
      this.absoluteUrl = null;
    }
  }

  @Override
  public String toString() {
    return rawUrl == null ? absoluteUrl.toString() : rawUrl;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    ExternalUrl url = (ExternalUrl)obj;
    return toString().equals(url.toString());
  }

  public boolean isAbsolute() {
    return absoluteUrl != null;
  }

  /**
   * Relative text is split into its leading marker and the rest, the suffix is joined onto the
   * rest, and the marker is put back, so "^/lib" plus "trunk" stays a "^/" url.
   */
  public ExternalUrl appendPath(String suffix) {
    if (isAbsolute()) return new ExternalUrl(absoluteUrl.appendPath(suffix, true));
    String prefix = getPrefix(rawUrl);
    String path = rawUrl.substring(prefix.length());
    suffix = PathUtils.joinPaths(path, suffix);
    return new ExternalUrl(prefix + suffix);
  }

  /**
   * A null result means the base url could not be found, or for "^/" the repository root; a
   * malformed resulting url raises ConfigException.
   */
  @Nullable
  @SneakyThrows
  public SvnUrl resolveUrl(RepoStatus source, @Nullable String owner) {
    if (absoluteUrl != null) return absoluteUrl;
    String prefix;
    if (rawUrl.startsWith(prefix = "^/")) {
      SvnUrl remoteUrl = getBaseUrl(source);
      SvnUrl repositoryRoot = findRepositoryRoot(remoteUrl, source.getInfo());
      return repositoryRoot == null ? null : resolveUnder(repositoryRoot, prefix);
    }
    if (rawUrl.startsWith(prefix = "//")) {
      SvnUrl remoteUrl = getBaseUrl(source);
      if (remoteUrl == null) return null;
      String protocol = remoteUrl.getProtocol();
      try {
        return SvnUrl.parseEncoded(protocol + ":" + rawUrl);
      }
      catch (Exception e) {
        throw new ConfigException("Unable to translate relative url \"" + rawUrl + "\": " + e.getMessage());
      }
    }
    // Keeps the base url's protocol, user, host and port (-1 when it has none) and replaces its
    // whole path with rawUrl.
    if (rawUrl.startsWith(prefix = "/")) {
      SvnUrl remoteUrl = getBaseUrl(source);
      if (remoteUrl == null) return null;
      try {
        return SvnUrl.create(remoteUrl.getProtocol(), remoteUrl.getUser(), remoteUrl.getHost(), remoteUrl.hasPort() ? remoteUrl.getPort() : -1, rawUrl, true);
      }
      catch (Exception e) {
        throw new ConfigException("Unable to translate relative url \"" + rawUrl + "\": " + e.getMessage());
      }
    }
    if (owner == null) {
      throw new ConfigException("You should specify \"owner\" to use relative url " + rawUrl);
    }
    String[] pathParts = rawUrl.split("/");
    BranchBinding ref = source.getRef();

    String branches = ref == null ? "" : ref.getLocalPattern();
    owner = PathUtils.joinPaths(branches, owner);
    SvnUrl remoteUrl = getBaseUrl(source);
    if (remoteUrl == null) return null;
    String remotePath = PathUtils.stripLeadingSlash(remoteUrl.getPath());
    String resultingPath = PathUtils.joinPaths(remotePath, owner);
    // Walks the text segment by segment from the owner directory. For example, base path "repo",
    // pattern "trunk", owner "a/b" and text "../lib" go from "repo/trunk/a/b" to "repo/trunk/a"
    // and then to "repo/trunk/a/lib".
    for (String pathPart : pathParts) {
      if ("..".equals(pathPart)) {
        resultingPath = PathUtils.getParentPath(resultingPath);
      }
      else {
        resultingPath = PathUtils.joinPaths(resultingPath, pathPart);
      }
    }
    return SvnUrl.create(remoteUrl.getProtocol(), remoteUrl.getUser(), remoteUrl.getHost(), remoteUrl.hasPort() ? remoteUrl.getPort() : -1, resultingPath, true);
  }

  @Nullable
  private SvnUrl resolveUnder(SvnUrl remoteUrl, String prefix) {
    return remoteUrl.appendPath(rawUrl.substring(prefix.length()), true);
  }

  /**
   * Asks the remote when one is given, and falls back to remoteUrl without its path if that throws
   * AppException. Without a remote it opens a short SVNKit session on remoteUrl, closed in the
   * finally block, with the same fallback on SVNException. With neither argument the result is
   * null.
   */
  @Nullable
  private SvnUrl findRepositoryRoot(@Nullable SvnUrl remoteUrl, @Nullable SvnRemote remote) {
    if (remote != null) {
      try {
        return remote.getRepositoryRoot2();
      }
      catch (AppException e) {
        SvnDiagnostics.getLogger().warn("Cannot connect to SVN repository to get the repository root, using " + remoteUrl);
        return remoteUrl.withoutPath();
      }
    }
    if (remoteUrl != null) {
      try {
        SVNRepository repository = SVNRepositoryFactory.create(remoteUrl.getUrl());
        try {
          SVNURL rootUrl = repository.getRepositoryRoot(true);
          return SvnUrl.of(rootUrl);
        }
        finally {
          repository.closeSession();
        }
      }
      catch (SVNException e) {
        SvnDiagnostics.getLogger().warn("Cannot connect to SVN repository to get the repository root, using " + remoteUrl);
        return remoteUrl.withoutPath();
      }
    }
    return null;
  }

  @Nullable
  private SvnUrl getBaseUrl(RepoStatus source) {
    SvnRemote info = source.getInfo();
    if (info != null) return info.getRootUrl();
    return source.getRemoteUrl();
  }

  @NotNull
  private static String getPrefix(String url) {
    String prefix;
    if (url.startsWith(prefix = "^/")) {
      prefix = "^/";
    }
    else if (url.startsWith(prefix = "//")) {
      prefix = "//";
    }
    else if (url.startsWith(prefix = "/")) {
      prefix = "/";
    }
    else {
      prefix = "";
    }
    return prefix;
  }

  private static boolean isFullUrl(String value) {
    return value.contains("://");
  }
}

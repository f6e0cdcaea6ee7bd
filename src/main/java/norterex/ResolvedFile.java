/*
 * An immutable pair of a root directory and a path relative to it; equals and hashCode use both
 * parts, so it works as a map or set key.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * A file below a watched root, given by the root and its path relative to it.
 */
public final class ResolvedFile {
  private final File root;
  private final RepoPath path;

  public ResolvedFile(@NotNull File root, @NotNull RepoPath path) {
    this.root = root;
    this.path = path;
  }

  @NotNull
  public File getRoot() {
    return root;
  }

  @NotNull
  public RepoPath getPath() {
    return path;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ResolvedFile)) {
      return false;
    }
    ResolvedFile other = (ResolvedFile) obj;
    return root.equals(other.root) && path.equals(other.path);
  }

  @Override
  public int hashCode() {
    // Equal root and path give equal hashes, as equals requires.
    return root.hashCode() * 31 + path.hashCode();
  }

  @Override
  public String toString() {
    return root + ":" + path;
  }
}

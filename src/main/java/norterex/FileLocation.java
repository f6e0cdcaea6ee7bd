/*
 * Pairs a FileLocator with a RepoPath and turns the path into a File on request. The constructor
 * rejects a null for either part, so the getters' null checks only restate the @NotNull contract.
 * equals and hashCode always throw UnexpectedStateException, so instances must not be compared or
 * used as hash keys or set members.
 */
package norterex;

import java.io.File;

public class FileLocation {
  private final FileLocator locator;
  private final RepoPath path;

  public FileLocation(FileLocator locator, RepoPath path) {
    if (locator == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else if (path == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    } else {
      this.locator = locator;
      this.path = path;
    }
  }

  @Override
  public boolean equals(Object object) {
    throw new UnexpectedStateException();
  }

  @Override
  public int hashCode() {
    throw new UnexpectedStateException();
  }

  @Override
  public String toString() {
    return "[" + this.locator + "] " + this.path;
  }

  public FileLocator getLocator() {
    FileLocator locator = this.locator;
    if (locator == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return locator;
    }
  }

  /**
   * Text comes from the path itself, not from the locator.
   */
  public String getPathString() {
    String s = this.path.getRelativePath();
    if (s == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return s;
    }
  }

  public String getDisplayName() {
    String s = this.path.toDisplayString();
    if (s == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return s;
    }
  }

  /**
   * Asks the locator on every call and keeps no result; a null from the locator becomes
   * IllegalStateException.
   */
  public File getFile() {
    File file = this.locator.locate(this.path);
    if (file == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return file;
    }
  }

  public RepoPath getPath() {
    RepoPath path = this.path;
    if (path == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return path;
    }
  }
}

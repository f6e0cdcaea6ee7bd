/*
 * Adapts a ConfigReader to FileCheck: canMerge passes the JGit repository of a GitSvnRepository
 * and both strings to getBoolean2, and rewraps a BaseException through AppException.wrap.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

import lombok.SneakyThrows;

public class ConfigReaderAdapter implements FileCheck {

  @NotNull
  private final ConfigReader delegate;

  public ConfigReaderAdapter(@NotNull ConfigReader delegate) {
    super();
    this.delegate = delegate;
  }

  @SneakyThrows
  public boolean canMerge(GitSvnRepository repo, String start, String ref) {
    try {
      // getBoolean2 may throw BaseException without declaring it
      if (false) {
        // The unreachable throw gives the try block a BaseException, so the compiler accepts the
        // catch below.
        throw (BaseException) null;
      }
      return delegate.getBoolean2(repo.getRepository(), start, ref);
    }
    catch (BaseException e) {
      throw AppException.wrap(e);
    }
  }
}

/*
 * Answers boolean and enum config lookups by layering a repository's own config over values the
 * git runner loads from the user's home directory. The home value of each lookup is loaded once
 * per reader, cached, and passed as the default to the repository config, so a repository setting
 * wins and otherwise the cached value applies. A cache miss needs the command builder to supply a
 * runner, or BaseException is thrown.
 */
package norterex;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import lombok.SneakyThrows;

public final class RepositoryConfigReader implements ConfigReader {

  @NotNull
  private final Map booleanCache;

  @NotNull
  private final Map enumCache;

  @NotNull
  private final CommandBuilder gitProvider;

  public RepositoryConfigReader(@NotNull CommandBuilder gitProvider) {
    super();
    this.booleanCache = new HashMap();
    this.enumCache = new HashMap();
    this.gitProvider = gitProvider;
  }

  @SneakyThrows
  public boolean getBoolean2(@NotNull Repository repo, @NotNull String start, @NotNull String ref) {
    // With NUL as the separator, forbidding it in either part keeps keys distinct: ("a", "b\0c")
    // and ("a\0b", "c") would otherwise both give "a\0b\0c".
    Assert.isTrue(!start.contains("\0"));
    Assert.isTrue(!ref.contains("\0"));

    try {
      String key = start + "\0" + ref;

      boolean result;
      Boolean bcv = (Boolean) booleanCache.get(key);
      if (bcv != null) {
        result = bcv.booleanValue();
      }
      else {
        GitRunner git = gitProvider.getRunner();
        if (git == null) {
          throw new BaseException("No Git-executable configured.");
        }
        result = git
          .loadConfig(new File(System.getProperty("user.home")))
          .getBoolean(start, ref, false);
        booleanCache.put(key, Boolean.valueOf(result));
      }

      // start is the section, ref the key name, and no subsection is used.
      return repo.getConfig().getBoolean(start, null, ref, result);
    }
    catch (IllegalArgumentException e) {
      return false;
    }
  }

  @SneakyThrows
  @Nullable
  public Enum getEnum2(@NotNull Repository repo, @NotNull String start, @NotNull String ref, @Nullable Enum defaultValue) {
    Assert.isTrue(!start.contains("\0"));
    Assert.isTrue(!ref.contains("\0"));

    try {
      // The default is part of the key because the home value computed below depends on it.
      Object key = Arrays.asList(start, ref, defaultValue);

      Enum result = (Enum) enumCache.get(key);
      // A cached null reads the same as a miss, so a lookup whose home value is null loads the
      // config again each time.
      if (result == null) {
        GitRunner git = gitProvider.getRunner();
        if (git == null) {
          throw new BaseException("No Git-executable configured.");
        }
        result = git
          .loadConfig(new File(System.getProperty("user.home")))
          .getEnum(start, null, ref, defaultValue);
        enumCache.put(key, result);
      }

      return repo.getConfig().getEnum(start, null, ref, result);
    }
    catch (IllegalArgumentException e) {
      // An unparsable value gives the caller's default, not the cached home value.
      return defaultValue;
    }
  }
}

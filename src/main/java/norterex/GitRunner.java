package norterex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Executor for _Git_.
 */
public final class GitRunner {
  private final
  org.eclipse.jgit.util.FS fileSystem;

  private final @Nullable
  File gitExecutable;
  private final @Nullable
  File systemConfigFile;
  private final
  File userConfigFile;

  private @Nullable
  String cachedVersion;

  private final
  AuthSupport sessionFactory;
  private final
  TaskExecutor settings;
  private final
  ExecutionHooks hooks;

  public static boolean isVersionLessThan(@NotNull String version, @NotNull String compareTo) {
    return Comparisons.compareNumericSegments(version, compareTo) < 0;
  }

  public static
  CommandBuilder createCommandBuilder(GitRunner runner) {
    return new RunnerSource(runner);
  }

  public static
  org.eclipse.jgit.util.FS detectFileSystem(boolean cygpath) {
    // Passing null lets JGit probe for Cygwin itself, while false forces non-Cygwin path handling.
    return cygpath ? org.eclipse.jgit.util.FS.detect(null) : org.eclipse.jgit.util.FS.detect(false);
  }

  /**
   * Constructs a runner for the given executable.
   *
   * @param gitExecutable  Path to _Git_ executable, may be {@code null}.
   * @param settings       Settings passed on when a _Git_ command is executed.
   * @param sessionFactory Factory for sessions.
   */
  public GitRunner(@Nullable File gitExecutable, @NotNull TaskExecutor settings, @NotNull AuthSupport sessionFactory) {
    this(gitExecutable, settings, sessionFactory, ExecutionHooks.DEFAULT);
  }

  /**
   * Constructs a runner for the given executable.
   *
   * @param gitExecutable  Path to _Git_ executable, may be {@code null}.
   * @param settings       Settings passed on when a _Git_ command is executed.
   * @param sessionFactory Factory for sessions.
   * @param hooks          Object that is notified before a command is executed.
   */
  public GitRunner(@Nullable File gitExecutable, @NotNull TaskExecutor settings, @NotNull AuthSupport sessionFactory, @NotNull ExecutionHooks hooks) {
    this.gitExecutable = gitExecutable;
    this.hooks = hooks;

    this.systemConfigFile = gitExecutable != null ? systemConfigFor(gitExecutable) : null;
    this.userConfigFile = userConfigFile();

    this.settings = settings;
    this.sessionFactory = sessionFactory;

    // This must follow the assignment of gitExecutable, because hasCygpath reads it.
    this.fileSystem = detectFileSystem(hasCygpath());
  }

  public org.eclipse.jgit.util.FS getFileSystem() {
    return fileSystem;
  }

  public @Nullable File getExecutable() {
    return gitExecutable;
  }

  public TaskExecutor getSettings() {
    return settings;
  }

  public boolean isAvailable() {
    return gitExecutable != null;
  }

  public boolean hasCygpath() {
    if (gitExecutable == null)
      return false;

    File parent = gitExecutable.getParentFile();
    if (parent == null) {
      return false;
    }

    // A cygpath.exe next to the executable selects Cygwin-aware path handling.
    return new File(parent, "cygpath.exe").isFile();
  }

  /**
   * Determines version of the {@code git} executable.
   *
   * @return Version of the {@code git} or {@code null} if it couldn't be determined.
   */
  public synchronized @Nullable String getVersion() throws LoadException {
    if (cachedVersion != null) {
      // Failure is cached as the "0.0.0" sentinel too, so `git --version` runs at most once per
      // runner. The sentinel is compared by identity, so it must only ever be assigned from this
      // literal.
      return cachedVersion == "0.0.0" ? null : cachedVersion;
    }

    // This throws NoRepositoryException when no executable is set. The output is lowercased so
    // that "Git" also matches.
    String version = readVersionOutput().toLowerCase();
    if (!version.contains("git")) {
      cachedVersion = "0.0.0";
      return null;
    }

    // The first segment that starts with digits or dots wins, and only one trailing dot is
    // dropped. For example, "git version 2.9.0.x" gives "2.9.0.", which becomes "2.9.0".
    List<String> segments = StringUtils2.split(version, " ", false);
    String v = null;
    for (String s : segments) {
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
        char c = s.charAt(i);
        if (c == '.' || Character.isDigit(c)) {
          builder.append(c);
        } else {
          break;
        }
      }

      v = StringUtils2.nullIfEmpty(builder.toString());
      if (v != null) {
        if (v.endsWith(".")) {
          v = v.substring(0, v.length() - 1);
        }
        break;
      }
    }

    cachedVersion = v != null ? v : "0.0.0";
    return cachedVersion != "0.0.0" ? cachedVersion : null;
  }

  /**
   * Executes a subcommand of the _Git_ executable.
   *
   * @param arguments          Name of the subcommand.
   * @param workingDirectory   Working directory.
   * @param stdout             Handler for process stdout.
   * @param stderr             Handler for process stderr.
   * @param quiet              Arguments of the subcommand.
   * @return Return code of _Git_ execution.
   */
  public synchronized int execute(@NotNull String arguments, @Nullable File workingDirectory, @NotNull OutputStream stdout, @NotNull OutputStream stderr, @NotNull InputStream stdoutInteractions, String description, @Nullable ActivityToggle feedbackManager, String... quiet) throws BaseException {
    if (gitExecutable == null)
      throw new NoRepositoryException();

    hooks.beforeExecute(this);

    // The command line is built as the executable path, then arguments, then each element of
    // quiet, in that order.
    List<String> array = new ArrayList<String>();
    array.add(gitExecutable.getAbsolutePath());
    array.add(arguments);
    array.addAll(Arrays.asList(quiet));

    GitSession session = sessionFactory.openSession(description);

    boolean success = false;
    try {
      int r = ProcessExecutor.execute(array, buildEnvironment(session), "git " + arguments, workingDirectory, stdout, stderr, stdoutInteractions, feedbackManager,
                                      settings);
      success = r == 0;
      return r;
    } finally {
      // The session always finishes. It counts as a success only for exit code 0, and an exception
      // from the process leaves it false.
      session.cleanup(success);
    }
  }

  /**
   * Loads configurations of _Git_ instance suitable for the given working file/directory.
   * @param workFile Working directory or file.
   * @return Configuration object (never {@code null}).
   */
  public synchronized @NotNull Config loadConfig(@NotNull File workFile) throws LoadException {
    try {
      FileBasedConfig global = null, user, repository;
      if (systemConfigFile != null && systemConfigFile.isFile()) {
        global = new FileBasedConfig(systemConfigFile, fileSystem);
      }
      if (global != null) {
        global.load();
      }

      // Configs are chained system, then user, then repository, with each one the base of the
      // next, so lookups fall back to broader levels. The system level is skipped when its file is
      // missing.
      user = new FileBasedConfig(global, userConfigFile, fileSystem);
      user.load();

      // root is the .git directory itself, so its "config" file is the repository-level
      // configuration.
      File root = findGitRoot(workFile);
      if (root != null) {
        repository = new FileBasedConfig(user, new File(root, "config"), fileSystem);
        repository.load();
        return repository;
      }

      return user;
    } catch (IOException e) {
      throw new LoadException(e);
    } catch (ConfigInvalidException e) {
      throw new LoadException(e);
    }
  }

  public void logVersion() throws LoadException {
    // This runs `git --version` again, and it throws when no executable is set.
    EXECUTABLE_SETTING.info("Git version is '" + readVersionOutput() + "' (" + getVersion() + ").");
    EXECUTABLE_SETTING.info("  User config: " + userConfigFile + " (" + (userConfigFile.isFile() ? "exists" : "does not exist") + ")");
    EXECUTABLE_SETTING.info("  System config: " + systemConfigFile + " (" + (systemConfigFile != null && systemConfigFile.isFile() ? "exists" : "does not exist") + ")");
  }

  private synchronized
  String readVersionOutput() throws LoadException {
    if (gitExecutable == null)
      throw new NoRepositoryException();

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    String[] command = {gitExecutable.getAbsolutePath(), "--version"};
    // This runs in the executable's own directory. stderr is discarded, and only the
    // trimmed stdout is returned.
    ProcessExecutor.execute(Arrays.asList(command), buildEnvironment(null), "git --version", gitExecutable.getParentFile(), out, OutputStream.nullOutputStream(), InputStream.nullInputStream(), null, settings);
    return out.toString().trim();
  }

  private static @Nullable
  File systemConfigFor(File gitExecutable) {
    if (Platform.isWindows()) {
      File parent = gitExecutable.getParentFile();
      // On Windows the executable must sit in a "bin" directory; the configuration is then read
      // from <root>/etc/gitconfig. Any other layout yields no system config.
      if (parent != null && parent.getName().equals("bin")) {
        return new File(parent.getParentFile(), "etc/gitconfig");
      } else {
        EXECUTABLE_SETTING.warn("bin/-parent directory does not exist.");
        return null;
      }
    } else {
      return new File("/etc/gitconfig");
    }
  }

  private static
  File userConfigFile() {
    String home = System.getProperty("user.home");
    return new File(home, ".gitconfig");
  }

  /**
   * Creates environment for _Git_ call.
   *
   * @param session Git session.
   * @return Environment variables or {@code null}.
   */
  private static @Nullable Map buildEnvironment(@Nullable GitSession session) {
    Map environment = session != null ? session.getEnvironment() : null;
    if (Platform.isWindows()) {
      if (environment != null) {
        // The session's map is copied so that setting HOME does not change it.
        environment = new HashMap(environment);
      } else {
        environment = new HashMap(1);
      }
      environment.put("HOME", System.getProperty("user.home"));
    }
    // git runs without a terminal: where it would start an editor (rebase --continue since git
    // 2.26) it keeps the message it prepared, as the git this was written for did.
    environment = environment != null ? new HashMap(environment) : new HashMap(1);
    environment.put("GIT_EDITOR", ":");
    return environment;
  }

  /**
   * This walks up the parents recursively and returns null once the filesystem root has no .git
   * directory.
   */
  private static @Nullable File findGitRoot(File start) {
    File git = GitRepository.resolveGitDir(start);
    if (git.isDirectory()) {
      return git;
    }

    File parent = start.getParentFile();
    if (parent != null) {
      return findGitRoot(parent);
    }

    return null;
  }

  private final static AppLogger EXECUTABLE_SETTING = norterex.LoggerFactory.getLogger("norterex.core.executable");
}

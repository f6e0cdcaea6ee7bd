/*
 * Provides Git with an SSH command when the built-in client is not used, by reading the GIT_SSH
 * environment variable at construction. A recognised plink or ssh path is wrapped in a launcher
 * script; getEnvironment then exports that script as GIT_SSH and cleanup deletes it. When no
 * script was made, the environment is empty and cleanup does nothing.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import norterex.BaseException;
import norterex.GitSession;
import norterex.Platform;
import norterex.SshScriptLauncher;
import norterex.TaskExecutor;

final class GitSshScript implements GitSession {

  private final File script;

  public GitSshScript(File tempFolder, TaskExecutor taskExecutor) throws BaseException {
    if (taskExecutor == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.script = findSshClient(tempFolder, taskExecutor);
  }

  public Map getEnvironment() {
    if (script == null) {
      final Map map = Collections.emptyMap();
      if (map != null) {
        return map;
      }
    } else {
      final Map map2 = Collections.singletonMap("GIT_SSH", script.getAbsolutePath());
      if (map2 != null) {
        return map2;
      }
    }
    throw new IllegalStateException("@NotNull method must not return null");
  }

  public void cleanup(final boolean debug) throws BaseException {
    if (script == null) {
      return;
    }

    // A false return from delete becomes a BaseException naming the script path.
    if (!script.delete()) {
      throw new BaseException("Could not delete NorteRex-SSH-client launcher script '" + script.getAbsolutePath() + "'. Maybe the sub-process is still running?");
    }
  }

  private File findSshClient(File tempFolder, TaskExecutor taskExecutor) throws BaseException {
    // Example: GIT_SSH=/usr/bin/ssh ends with ssh and gets the BatchMode launcher; a plink.exe
    // path off Windows, or any other value, yields null.
    final String gitSsh = System.getenv("GIT_SSH");
    if (gitSsh == null) {
      return null;
    }
    // wrap the configured plink or ssh client in a launcher script that runs it non-interactively
    if (gitSsh.endsWith("plink.exe") && Platform.isWindows()) {
      return SshScriptLauncher.createLauncherScript("plink", tempFolder, taskExecutor, gitSsh, "-batch");
    }
    if (gitSsh.endsWith("ssh")) {
      return SshScriptLauncher.createLauncherScript("ssh", tempFolder, taskExecutor, gitSsh, "-o", "BatchMode=yes");
    }
    return null;
  }
}

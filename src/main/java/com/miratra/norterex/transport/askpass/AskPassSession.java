/*
 * Launches one run of the external ask-password helper: the superclass receives the temp dir,
 * port, executor and SgAskPasswordMain as the entry class. This subclass registers the prompter
 * under the launcher's id, so that helper requests carrying this id reach it.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.BaseException;
import norterex.SshScriptLauncher;
import norterex.TaskExecutor;

final class AskPassSession extends SshScriptLauncher {

  @NotNull
  private final AskPassRegistry registry;
  @NotNull
  private final CredentialPrompter prompter;

  public AskPassSession(@NotNull AskPassRegistry registry,
                        @NotNull CredentialPrompter prompter,
                        @Nullable File tempDir,
                        int port,
                        @NotNull TaskExecutor executor) throws BaseException {
    super(tempDir, port, executor, SgAskPasswordMain.class);

    this.registry = registry;
    this.prompter = prompter;

    // Registration follows super, so getId already holds the launcher's id; a reused id fails the
    // registry's assertion.
    registry.registerUi(getId(), prompter);
  }

  @Override
  protected Map readEnvironment(String tempFileName) {
    // Git runs the program named by GIT_ASKPASS to obtain credentials, so its prompts are routed
    // to the generated script.
    return Collections.singletonMap("GIT_ASKPASS", tempFileName);
  }

  @Override
  protected void setDebugMode(boolean debug) {
    // Removes the prompter from the registry and then copies the flag into the remember setting of
    // its latest credentials.
    registry.unregisterUi(prompter);
    prompter.setRemember(debug);
  }
}

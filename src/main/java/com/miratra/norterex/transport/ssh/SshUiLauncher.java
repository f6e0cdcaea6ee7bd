/*
 * Script launcher for the built-in client: it starts SgSshMain through the superclass, registers
 * its connection provider with the SSH service under the launcher's id, and exposes the script as
 * GIT_SSH.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import norterex.BaseException;
import norterex.SshScriptLauncher;
import norterex.TaskExecutor;

final class SshUiLauncher extends SshScriptLauncher {

  private final ConnectionProvider ui;
  private final SshService service;

  public SshUiLauncher(File tempDirectory, int jarPort, SshService service, TaskExecutor taskExecutor, ConnectionProvider ui) throws BaseException {
    super(tempDirectory, jarPort, taskExecutor, SgSshMain.class);
    if (service == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (taskExecutor == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    if (ui == null) {
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    }
    this.service = service;
    this.ui = ui;
    // getId comes from the superclass; SshConnector.registerUi asserts that this id is not
    // registered yet.
    service.registerUi(getId(), ui);
  }

  @Override
  protected Map readEnvironment(final String s) {
    return Collections.singletonMap("GIT_SSH", s);
  }

  @Override
  protected void setDebugMode(final boolean debug) {
    // Removes the provider registered in the constructor from the service.
    service.unregisterUi(ui);
  }

}

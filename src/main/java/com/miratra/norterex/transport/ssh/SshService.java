/*
 * Runs remote commands for registered request ids and manages which ConnectionProvider serves each
 * id.
 */
package com.miratra.norterex.transport.ssh;

import java.io.InputStream;
import java.io.OutputStream;

import norterex.BaseAction;
import norterex.ParentWindow;

public interface SshService {
  /**
   * requestId selects the ConnectionProvider previously passed to registerUi.
   */
  void execute(long requestId, String hostname, int port, String user, String command, InputStream in, OutputStream out);

  void registerUi(long id, ConnectionProvider ui);

  void unregisterUi(ConnectionProvider ui);

  /**
   * The preferences action of the built-in client.
   */
  BaseAction createAction(ParentWindow owner);
}

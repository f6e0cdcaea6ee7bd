/*
 * Entry point of the separate process that acts as the SSH command: it reads temp directory, port
 * and request id from its inherited configuration, optionally copies stdin, stdout and stderr into
 * temp log files, hands the streams and arguments to CommandServer.runSshProxy and exits with its
 * result.
 */
package com.miratra.norterex.transport.ssh;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norterex.CommandServer;
import norterex.InjectorConfig;
import norterex.LoggerFactory;
import norterex.LoggingInputStream;
import norterex.LoggingOutputStream;

public final class SgSshMain extends InjectorConfig {

  public static void main(String[] args) throws IOException {
    final File tempDirectory = getTempDir();
    final int port = getPort();
    final long requestId = getId();

    final boolean loggingEnabled = isLoggingEnabled();

    initLogging(tempDirectory);
    try {
      InputStream in = System.in;
      OutputStream out = System.out;
      OutputStream err = System.err;
      // Each logged stream gets its own temp file in the temp directory.
      if (loggingEnabled) {
        in = new LoggingInputStream(in, new FileOutputStream(File.createTempFile("norterex-ssh-in", ".log", tempDirectory)));
        out = new LoggingOutputStream(out, new FileOutputStream(File.createTempFile("norterex-ssh-out", ".log", tempDirectory)));
        err = new LoggingOutputStream(err, new FileOutputStream(File.createTempFile("norterex-ssh-err", ".log", tempDirectory)));
      }

      final int result = CommandServer.runSshProxy(in, out, err, requestId, port, args);

      System.exit(result);
    } catch (Exception e) {
      LoggerFactory.getLogger("ssh").error(e);
      System.exit(-1);
    }
  }
}

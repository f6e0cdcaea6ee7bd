/*
 * Logs in on an SSH connection either with a private key file and passphrase or with a password,
 * as fixed at construction.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;

import java.io.File;
import java.io.IOException;

import norterex.Assert;

final class SshAuthenticator {

  private final File keyFile;
  private final String passphrase;
  private final String password;

  public SshAuthenticator(File keyFile, String passphrase, String password) {
    checkArguments(keyFile, passphrase, password);
    this.keyFile = keyFile;
    this.passphrase = passphrase;
    this.password = password;
  }

  public void authenticate(String user, Connection connection) {
    try {
      if (this.keyFile != null) {
        SshSupport.LOG.info("trying to login as " + user + " using the private key file " + this.keyFile.getAbsolutePath());
        if (!connection.authenticateWithPublicKey(user, this.keyFile, this.passphrase)) {
          throw new IOException("pubkey authentication failed");
        }
      } else {
        SshSupport.LOG.info("trying to login as " + user + " using a password");
        if (!connection.authenticateWithPassword(user, this.password)) {
          throw new IOException("password authentication failed");
        }
      }

      SshSupport.LOG.info("login succeeded");
    } catch (Throwable t) {
      // A failed login raises IOException, which leaves here unchecked although the method
      // declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Exactly one mode is allowed: a key file needs a non-null passphrase and no password; without a
   * key file the passphrase must be null and the password set.
   */
  private static void checkArguments(File keyFile, String passphrase, String password) {
    if (keyFile != null) {
      Assert.notNull(passphrase);
      Assert.isTrue(password == null);
    } else {
      Assert.isTrue(passphrase == null);
      Assert.notNull(password);
    }
  }

  /**
   * Rethrows any Throwable unchanged; the return type only lets callers write throw.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

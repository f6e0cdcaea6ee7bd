/*
 * Opens the SSH connection that SshConnector.execute runs a remote command over.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;

public interface ConnectionProvider {
	Connection connect(String user, String hostname, int port, SshConnection credential, KnownHosts knownHosts);
}

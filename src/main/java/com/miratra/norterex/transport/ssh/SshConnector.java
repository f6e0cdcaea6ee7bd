/*
 * Runs a remote command for a request id over SSH and relays its output back in a framed stream. A
 * launcher registers a ConnectionProvider under its id through registerUi; execute looks it up,
 * connects with the stored credential and current known hosts, and starts three pumps on the
 * thread pool: caller input to stdin, and stdout and stderr into one DataOutputStream. It waits
 * for both output pumps, appends the exit status, waits for the input pump and closes everything.
 * createClient picks between this built-in route and a GIT_SSH-based script.
 */
package com.miratra.norterex.transport.ssh;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.KnownHosts;
import com.trilead.ssh2.Session;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Semaphore;

import norterex.Assert;
import norterex.BaseAction;
import norterex.BaseException;
import norterex.BiMap;
import norterex.CredentialStore;
import norterex.Dialogs;
import norterex.GitSession;
import norterex.LoadException;
import norterex.AppLogger;
import norterex.LoggerFactory;
import norterex.ParentWindow;
import norterex.ParentWindows;
import norterex.Platform;
import norterex.StringUtils2;
import norterex.TaskExecutor;

public final class SshConnector implements SshService {

  /**
   * Shared with the pump classes, which log through it.
   */
  static final AppLogger LOG = LoggerFactory.getLogger("norterex.ssh.client");

  /**
   * Two-way map of request id (Long) and ConnectionProvider; all access synchronizes on it.
   */
  private final BiMap uiByRequestId;
  private final TaskExecutor threadPool;
  /**
   * Replaced as a whole by the reload action; volatile so execute picks up the new instance.
   */
  private volatile KnownHosts knownHosts;

  public static File getKnownHostsFile() {
    // Example: user.home /home/u gives /home/u/.ssh/known_hosts.
    return new File(System.getProperty("user.home"), ".ssh/known_hosts");
  }

  /**
   * The property norterex.sshClient.scriptPath overrides the script directory only if it names an
   * existing directory; otherwise a warning is logged and tempDirectory is kept.
   */
  public static GitSession createClient(CredentialStore credentialStore, ParentWindow parent, int jarPort, SshService sshService, File tempDirectory, TaskExecutor taskExecutor, boolean useNorteRexClient) throws BaseException {
    if (useNorteRexClient) {
      final String scriptPath = System.getProperty("norterex.sshClient.scriptPath");
      if (scriptPath != null) {
        final File customPath = new File(scriptPath);
        if (customPath.isDirectory()) {
          tempDirectory = customPath;
        } else {
          LOG.warn("Could not use SSH script path '" + scriptPath + "'");
        }
      }

      // On Windows a path with a space, such as C:\Program Files\x, stops here with a
      // LoadException before any script is made.
      if (Platform.isWindows() && StringUtils2.containsChar(tempDirectory.getAbsolutePath(), ' ')) {
        throw new LoadException("Please set the VM property norterex.sshClient.scriptPath to a directory without spaces in its path and restart NorteRex!",
            "NorteRex creates a small script in the temp directory to launch its SSH client. Unfortunately, msysgit contains a bug which makes remote Git commands via SSH connection fail if the path of the configured SSH client contains spaces. See\n\nhttp://code.google.com/p/msysgit/issues/detail?id=313\n\nfor more details.");
      }

      // The launcher's constructor registers the connection provider with sshService under its id,
      // which execute later looks up.
      return new SshUiLauncher(tempDirectory, jarPort, sshService, taskExecutor, SshSupport.createConnectionProvider(credentialStore, parent));
    } else {
      return new GitSshScript(tempDirectory, taskExecutor);
    }
  }

  public SshConnector(TaskExecutor threadPool) {
    if (threadPool == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    uiByRequestId = new BiMap();
    this.threadPool = threadPool;
    this.knownHosts = new KnownHosts();
    final File knownHostsFile = getKnownHostsFile();
    // A missing file leaves the known hosts empty; a read failure is logged and shown as a
    // warning, and construction still completes.
    if (knownHostsFile.exists()) {
      try {
        this.knownHosts.addHostkeys(knownHostsFile);
      } catch (IOException e) {
        LOG.error("could not read known host file", e);
        Dialogs.showWarning("SSH Client", "Could not read the .ssh" + File.separator + "known_hosts file.", null, ParentWindows.NONE.get());
      }
    }
  }

  public void registerUi(long id, ConnectionProvider ui) {
    if (ui == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    synchronized (uiByRequestId) {
      // A request id may be registered only once.
      Assert.isTrue(!uiByRequestId.containsKey(new Long(id)));
      uiByRequestId.put(new Long(id), ui);
    }
    LOG.debug("registered ui for id " + id);
  }

  public void unregisterUi(ConnectionProvider ui) {
    if (ui == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    long id;
    synchronized (uiByRequestId) {
      Assert.isTrue(uiByRequestId.containsValue(ui));
      // removeByValue hands back the id the provider was registered under.
      id = ((Long) uiByRequestId.removeByValue(ui)).longValue();
    }
    LOG.debug("unregisted ui for id " + id);
  }

  /**
   * The whole session, pumps included, runs under this object's lock, so concurrent requests on
   * one connector run one after another.
   */
  public synchronized void execute(long requestId, String hostname, int port, String user, String command, InputStream in, OutputStream out) {
    try {
      if (hostname == null) {
        throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      if (user == null) {
        throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
      }
      if (command == null) {
        throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      }
      if (in == null) {
        throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
      }
      if (out == null) {
        throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
      }

      LOG.info("Connecting to " + hostname + ":" + port);
      final ConnectionProvider ui;
      synchronized (uiByRequestId) {
        ui = (ConnectionProvider) uiByRequestId.get(new Long(requestId));
        if (ui == null) {
          LOG.error("no ui for the id " + requestId + " found");
          // The empty IOException reaches the caller through sneakyThrow.
          throw new IOException();
        }
      }
      final SshConnection credential = SshRuntime.getCredentialProvider().findCredential(user, hostname, new Integer(port));
      // The provider gets this connector's current known hosts, which the reload action may have
      // swapped.
      final Connection connection = ui.connect(user, hostname, port, credential, this.knownHosts);

      try {
        LOG.debug("authenticated. Opening a session");
        final Session session = connection.openSession();

        try {
          LOG.debug("Executing the command '" + command + "'");
          session.execCommand(command);
          // Starts at zero; the input pump releases one permit when done.
          final Semaphore sem$in = new Semaphore(0);
          this.threadPool.execute(createInputPump(in, session.getStdin(), sem$in));
          final DataOutputStream dataOut = new DataOutputStream(out);
          final Semaphore sem$out = new Semaphore(0);
          // Both output pumps write to dataOut and release sem$out; OutputPump locks dataOut per
          // frame so records don't interleave.
          this.threadPool.execute(createOutputPump(session.getStdout(), dataOut, 'o', sem$out));
          this.threadPool.execute(createOutputPump(session.getStderr(), dataOut, 'e', sem$out));
          LOG.debug("waiting for out/err threads to finish...");
          // Two permits: returns only after both stdout and stderr reached end of stream or
          // failed.
          sem$out.acquireUninterruptibly(2);
          // wait until the exit status is available
          session.waitForCondition(32, Long.MAX_VALUE);
          final Integer exitStatus = session.getExitStatus();
          LOG.debug("exit status " + exitStatus);
          // '=' marks the record carrying the exit status
          dataOut.writeChar(61);
          // A missing exit status is reported as 1. Example: status 0 is written as the 2-byte '='
          // followed by the 4-byte int 0.
          dataOut.writeInt(exitStatus != null ? exitStatus.intValue() : 1);
          dataOut.flush();
          LOG.debug("waiting for in-reading thread to finish");
          // Only after the exit record is flushed does execute wait for the input pump.
          sem$in.acquireUninterruptibly(1);
        } finally {
          // Session, then connection, are closed also when any step above throws.
          session.close();
        }
      } finally {
        connection.close();
      }
    } catch (Throwable t) {
      // Every Throwable, checked exceptions included, is rethrown unchanged without being
      // declared.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads the known_hosts file again, so the client sees changes made to it meanwhile; a file
   * that cannot be read leaves the known hosts as they are.
   */
  public BaseAction createAction(final ParentWindow owner) {
    final BaseAction action = new BaseAction() {
      public void doAction() {
        final KnownHosts reloaded = new KnownHosts();
        final File knownHostsFile = getKnownHostsFile();
        if (knownHostsFile.exists()) {
          try {
            reloaded.addHostkeys(knownHostsFile);
          } catch (IOException e) {
            LOG.error("could not read known host file", e);
            Dialogs.showWarning("SSH Client", "Could not read the .ssh" + File.separator + "known_hosts file.", null, owner);
            return;
          }
        }
        // The volatile write publishes the reloaded instance to later execute calls; a missing
        // file gives an empty set.
        knownHosts = reloaded;
      }
    };
    action.setName("Reload Known Hosts");
    return action;
  }

  private static Runnable createInputPump(final InputStream in, final OutputStream out, final Semaphore done) {
    return new InputPump(in, out, done);
  }

  private static Runnable createOutputPump(final InputStream org, final DataOutputStream dataOut, final char channel, final Semaphore done) {
    return new OutputPump(channel, org, dataOut, done);
  }

  /**
   * The unchecked cast to T lets a checked Throwable be thrown without a throws clause; it never
   * returns normally.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}

/*
 * SVNKit authentication manager that asks a SecurityCallbacks prompter for SSH, password, username
 * and SSL client-passphrase credentials per URL, then reports back whether each was accepted.
 * authenticate caches every answer by URL in a per-kind map, and acknowledgeAuthentication reads
 * it back, so it must follow authenticate for the same URL and kind. A null prompter answer
 * becomes SVNCancelException. Accepted password and username logins may also probe the repository
 * root.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.TrustManager;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationProvider;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;
import org.tmatesoft.svn.core.auth.SVNAuthentication;
import org.tmatesoft.svn.core.auth.SVNPasswordAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSHAuthentication;
import org.tmatesoft.svn.core.auth.SVNSSLAuthentication;
import org.tmatesoft.svn.core.auth.SVNUserNameAuthentication;
import org.tmatesoft.svn.core.internal.util.SVNURLUtil;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

class SvnAuthManager implements ISVNAuthenticationManager {

  /**
   * Shared by all instances and guarded by synchronizing on itself; maps each probed URL to its
   * repository root.
   */
  private static final Map repositoryRoots = new HashMap();

  private final SecurityCallbacks prompter;
  private final Map sshCredentials;
  private final Map simpleCredentials;
  private final Map passphraseCredentials;
  private final Map usernameCredentials;
  private final boolean probeRoots;


  public SvnAuthManager(SecurityCallbacks prompter, boolean probeRoots) {
    this.prompter = prompter;
    this.probeRoots = probeRoots;
    sshCredentials = new HashMap();
    simpleCredentials = new HashMap();
    passphraseCredentials = new HashMap();
    usernameCredentials = new HashMap();
  }

  public void setAuthenticationProvider(
      ISVNAuthenticationProvider iSVNAuthenticationProvider) {
    // ignore
  }

  public ISVNProxyManager getProxyManager(SVNURL svnurl) {
    // Proxy and trust decisions go to new per-URL objects that consult the same prompter.
    return new SvnProxySettings(prompter, SvnUrl.of(svnurl));
  }

  public TrustManager getTrustManager(SVNURL svnurl) {
    return new SvnTrustManager(SvnUrl.of(svnurl), prompter);
  }

  public SVNAuthentication getFirstAuthentication(String kind,
      String realmUrl,
      SVNURL svnurl) throws SVNException {
    // Both entry points share authenticate and differ only in the flag they pass.
    return authenticate(kind, realmUrl, svnurl, true);
  }

  public SVNAuthentication getNextAuthentication(String kind,
      String realmUrl,
      SVNURL svnurl) throws SVNException {
    return authenticate(kind, realmUrl, svnurl, false);
  }

  public void acknowledgeAuthentication(boolean accepted, String kind,
      String realmUrl,
      SVNErrorMessage svnErrorMessage,
      SVNAuthentication auth) throws SVNException {
    SVNURL url = auth.getURL();
    // This URL must match the one authenticate stored the credentials under, or the lookup below
    // finds nothing.
    Assert.requireNonNull(url);
    SvnUrl svnurl = SvnUrl.of(url);
    if ("svn.ssh".equals(kind)) {
      // The error text is passed to the prompter only on rejection; on acceptance it passes null.
      SshCredentials creds = (SshCredentials) sshCredentials.get(svnurl);
      Assert.requireNonNull(creds);
      prompter.addHostKey(svnurl, creds, accepted ? null : svnErrorMessage.getMessage());
    } else if ("svn.simple".equals(kind)) {
      Credentials creds = (Credentials) simpleCredentials.get(svnurl);
      Assert.requireNonNull(creds);
      prompter.setCredentials(svnurl, creds, accepted ? null : svnErrorMessage.getMessage());
      rememberRepositoryRoot(url, accepted);
    } else if ("svn.username".equals(kind)) {
      StringValue proxy = (StringValue) usernameCredentials.get(svnurl);
      Assert.requireNonNull(proxy);
      prompter.setProxy(svnurl, proxy, accepted ? null : svnErrorMessage.getMessage());
      rememberRepositoryRoot(url, accepted);

    } else if ("svn.ssl.client-passphrase".equals(kind)) {
      FileWithName creds =
          (FileWithName) passphraseCredentials.get(svnurl);
      Assert.requireNonNull(creds);
      prompter.addKnownHost(svnurl, creds, accepted ? null : svnErrorMessage.getMessage());
    } else {
      throw new InternalError();
    }
  }

  public void acknowledgeTrustManager(TrustManager trustManager) {
  }

  public boolean isAuthenticationForced() {
    return false;
  }

  /**
   * Both timeouts are 1000*3600 milliseconds, one hour.
   */
  public int getReadTimeout(SVNRepository svnRepository) {
    //noinspection MagicNumber
    return 1000 * 3600;
  }

  public int getConnectTimeout(SVNRepository svnRepository) {
    //noinspection MagicNumber
    return 1000 * 3600;
  }

  private SVNAuthentication authenticate(String kind, String realmUrl,
      SVNURL svnurl, boolean previousResponseRejected) throws SVNException {
    SVNAuthentication auth;
    SvnUrl url = SvnUrl.of(svnurl);
    if ("svn.ssh".equals(kind)) {
      SshCredentials creds = prompter.getHostKey(url, previousResponseRejected);
      if (creds == null) {
        throw new SVNCancelException();
      }
      sshCredentials.put(url, creds);
      // For UrlRef, the value goes to SVNKit's password-style SSH constructor; for FileRef, the
      // file and path go to the key-file constructor. Any other type raises InternalError. Every
      // authentication here is built with storage disallowed.
      if (creds instanceof UrlRef) {
        auth = new SVNSSHAuthentication(creds.getName(),
            ((UrlRef) creds).getUrl(), svnurl.getPort(),
            false, svnurl, false);
      } else if (creds instanceof FileRef) {
        auth = new SVNSSHAuthentication(creds.getName(),
            ((FileRef) creds).getFile(), ((FileRef) creds).getPath(),
            svnurl.getPort(), false, svnurl, false);
      } else {
        throw new InternalError();
      }
    } else if ("svn.simple".equals(kind)) {
      Credentials creds = prompter.getCredentials(url, previousResponseRejected);
      if (creds == null) {
        throw new SVNCancelException();
      }
      simpleCredentials.put(url, creds);
      auth = new SVNPasswordAuthentication(creds.getUsername(),
          creds.getPassword(), false, svnurl, false);
    } else if ("svn.username".equals(kind)) {
      StringValue proxy = prompter.getProxy(url, previousResponseRejected);
      if (proxy == null) {
        throw new SVNCancelException();
      }
      usernameCredentials.put(url, proxy);
      auth = new SVNUserNameAuthentication(proxy.getValue(), false, svnurl, false);
    } else if ("svn.ssl.client-passphrase".equals(kind)) {
      FileWithName creds =
          prompter.getKnownHosts(url, previousResponseRejected);
      if (creds == null) {
        throw new SVNCancelException();
      }
      passphraseCredentials.put(url, creds);
      auth = new SVNSSLAuthentication(creds.getFile(), creds.getName(),
          false, svnurl, false);
    } else {
      throw new InternalError();
    }
    return auth;
  }

  /**
   * Inside the lock, a URL already under a known root returns early; otherwise the server is asked
   * for the root, which is cached under the URL. The prompter gets the redirect outside the lock.
   */
  private void rememberRepositoryRoot(SVNURL url, boolean accepted) throws SVNException {
    if (!accepted || !probeRoots) {
      return;
    }
    SVNURL root;
    synchronized (repositoryRoots) {
      for (Iterator I = repositoryRoots.values().iterator(); I.hasNext(); ) {
        SVNURL c = (SVNURL) I.next();
        if (SVNURLUtil.getRelativeURL(c, url, false) != null) {
          // A known root already covers this URL.
          return;
        }
      }
      SVNRepository repo = SVNRepositoryFactory.create(url);
      // probeRoots false keeps this manager from probing again when the probing connection itself
      // authenticates.
      ISVNAuthenticationManager authMgr = new SvnAuthManager(prompter, false);
      repo.setAuthenticationManager(authMgr);
      // true forces a connection to the server to obtain the root.
      root = repo.getRepositoryRoot(true);
      Assert.requireNonNull(root);
      repositoryRoots.put(url, root);
    }
    prompter.setRedirect(SvnUrl.of(url), SvnUrl.of(root));
  }

}

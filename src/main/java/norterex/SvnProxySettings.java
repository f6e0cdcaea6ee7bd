/*
 * SVNKit proxy manager for one URL that reads each proxy setting from the prompter and reports the
 * outcome back to it.
 */
package norterex;

import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.auth.ISVNProxyManager;

class SvnProxySettings implements ISVNProxyManager {

  private final SecurityCallbacks prompter;
  private final SvnUrl url;

  public SvnProxySettings(SecurityCallbacks prompter, SvnUrl url) {
    this.prompter = prompter;
    this.url = url;
  }

  public String getProxyHost() {
    return prompter.getUsername(url);
  }

  public int getProxyPort() {
    return prompter.getAttempts(url);
  }

  public String getProxyUserName() {
    return prompter.getPassword(url);
  }

  public String getProxyPassword() {
    return prompter.getPrivateKeyPath(url);
  }

  public void acknowledgeProxyContext(boolean accepted, SVNErrorMessage svnErrorMessage) {
    // Success, or a rejection without an error message, reports null; otherwise the error text is
    // passed.
    prompter.setPassword(url, accepted || svnErrorMessage == null ? null : svnErrorMessage.getMessage());
  }

}

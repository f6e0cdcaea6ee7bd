/*
 * X.509 trust manager for one SVN URL that rejects an empty server chain and otherwise lets the
 * prompter decide through verifyCertificate, throwing SVNKit's CertificateNotTrustedException on
 * refusal.
 */
package norterex;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import org.tmatesoft.svn.core.internal.util.SVNSSLUtil;

class SvnTrustManager implements X509TrustManager {

  private final SvnUrl url;
  private final SecurityCallbacks credentials;

  public SvnTrustManager(SvnUrl url, SecurityCallbacks credentials) {
    this.url = url;
    this.credentials = credentials;
  }

  public X509Certificate[] getAcceptedIssuers() {
    return null;
  }

  public void checkClientTrusted(X509Certificate[] certificates, String s) {
  }

  public void checkServerTrusted(X509Certificate[] certificates, String s) throws CertificateException {
    // Checked first so the prompter never receives an empty array.
    if (certificates.length == 0) {
      throw new SVNSSLUtil.CertificateNotTrustedException(
          "Can't trust empty certificate list.", null);
    }
    if (!credentials.verifyCertificate(url, certificates, s)) {
      throw new SVNSSLUtil.CertificateNotTrustedException(
          "Server is not trusted", null);
    }
  }

}

/*
 * Inert SecurityCallbacks used as SecurityCallbacks.NO_OP. Every lookup of a username, password,
 * key path, host key, credentials, known-hosts file or proxy returns null, and every set or add
 * method discards its arguments.
 */
package norterex;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.Nullable;

final class NoOpSecurityCallbacks implements SecurityCallbacks {

	@Override
	public String getUsername(SvnUrl url) {
		return null;
	}

	/**
	 * Zero attempts for every URL, null included.
	 */
	@Override
	public int getAttempts(SvnUrl url) {
		return 0;
	}

	@Override
	public String getPassword(SvnUrl url) {
		return null;
	}

	@Override
	public String getPrivateKeyPath(SvnUrl url) {
		return null;
	}

	@Override
	public void setPassword(SvnUrl url, String password) {
	}

	@Override
	public SshCredentials getHostKey(SvnUrl url, boolean isNtlm) {
		return null;
	}

	@Override
	public void addHostKey(@Nullable SvnUrl url, @Nullable SshCredentials result, String certName) {
	}

	@Override
	public Credentials getCredentials(SvnUrl url, boolean isWebDav) {
		return null;
	}

	@Override
	public void setCredentials(SvnUrl url, @Nullable Credentials result, String certName) {
	}

	/**
	 * Returns false for every certificate chain, whatever the URL or auth type, and also when the
	 * chain is null.
	 */
	@Override
	public boolean verifyCertificate(SvnUrl url, @Nullable X509Certificate[] chain, String authType) {
		return false;
	}

	@Override
	public FileWithName getKnownHosts(SvnUrl url, boolean isSsh) {
		return null;
	}

	@Override
	public void addKnownHost(@Nullable SvnUrl url, @Nullable FileWithName result, String certName) {
	}

	@Override
	public void setRedirect(SvnUrl url, SvnUrl newUrl) {
	}

	@Override
	public StringValue getProxy(SvnUrl parentUrl, boolean isHttps) {
		return null;
	}

	@Override
	public void setProxy(@Nullable SvnUrl url, @Nullable StringValue value, String certName) {
	}
}

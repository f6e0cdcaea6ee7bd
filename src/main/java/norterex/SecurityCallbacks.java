/*
 * Per-URL source and sink for authentication data. Usernames, passwords, key paths, host keys,
 * credentials, known-hosts files and proxies are looked up by a URL that may be null, and stored
 * back with a non-null name. verifyCertificate rules on a certificate chain, and setRedirect
 * reports a new URL.
 */
package norterex;

import java.security.cert.X509Certificate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SecurityCallbacks {

    public String getUsername(@Nullable SvnUrl url);

    public int getAttempts(@Nullable SvnUrl url);

    public String getPassword(@Nullable SvnUrl url);

    public String getPrivateKeyPath(@Nullable SvnUrl url);

    public void setPassword(@Nullable SvnUrl url, String password);

    public SshCredentials getHostKey(@Nullable SvnUrl url, boolean isNtlm);

    public void addHostKey(@Nullable SvnUrl url, @Nullable SshCredentials result, @NotNull String certName);

    public Credentials getCredentials(@Nullable SvnUrl url, boolean isWebDav);

    public void setCredentials(@Nullable SvnUrl url, @Nullable Credentials result, @NotNull String certName);

    public boolean verifyCertificate(@Nullable SvnUrl url, @Nullable X509Certificate[] chain, @NotNull String authType);

    public FileWithName getKnownHosts(@Nullable SvnUrl url, boolean isSsh);

    public void addKnownHost(@Nullable SvnUrl url, @Nullable FileWithName result, @NotNull String certName);

    public void setRedirect(@Nullable SvnUrl url, @Nullable SvnUrl newUrl);
    
    public StringValue getProxy(@Nullable SvnUrl url, boolean isWebDav);

    public void setProxy(@Nullable SvnUrl url, @Nullable StringValue value, @NotNull String certName);
	
	
    /**
     * Shared NoOpSecurityCallbacks: getters return null, getAttempts returns zero, and
     * verifyCertificate returns false.
     */
    public static final SecurityCallbacks NO_OP = new NoOpSecurityCallbacks();
}

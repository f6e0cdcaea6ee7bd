/*
 * Holds a server address together with the MD5 and SHA fingerprints of its X.509 certificate.
 * Instances come from fromCertificate, which hashes the certificate's DER encoding, or from empty,
 * which leaves every field null. An empty instance is then filled through load, and isComplete
 * reports whether all three values are set. save and load use the keys "url", "md5" and "sha".
 */
package norterex;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import lombok.SneakyThrows;

/*
 * SVN Certificate details
 */
public final class CertificateFingerprint implements Persistable {
	private String server;
	private String md5Fingerprint;
	private String sha1Fingerprint;

	/**
	 * Compares only the two digest strings and ignores the server, so the same certificate
	 * recorded under another server still matches. Both MD5 values must be non-null, or the call
	 * throws NullPointerException.
	 */
	public static boolean matches(CertificateFingerprint a, CertificateFingerprint b) {
		boolean md5EqualsMd5 = a.getMd5Fingerprint().equals(b.getMd5Fingerprint());
		boolean sha1EqualsSha1 = a.getSha1Fingerprint().equals(b.getSha1Fingerprint());
		return (md5EqualsMd5 && sha1EqualsSha1);
	}

	/**
	 * Returns a placeholder with all three fields null, meant to be filled by load; isComplete is
	 * false until then.
	 */
	public static Persistable empty() {
		return new CertificateFingerprint(null, null, null);
	}

	/**
	 * Builds both digests from the same certificate. "SHA" is the standard Java algorithm name for
	 * SHA-1.
	 */
	public static CertificateFingerprint fromCertificate(String server, X509Certificate certificate) {
		return new CertificateFingerprint(server, digest(certificate, "MD5"), digest(certificate, "SHA"));
	}

	/**
	 * Reuses the fingerprints but ties them to another server string.
	 */
	public static CertificateFingerprint withServer(String server, CertificateFingerprint fingerprint) {
		return new CertificateFingerprint(server, fingerprint.md5Fingerprint, fingerprint.sha1Fingerprint);
	}

	private CertificateFingerprint(String server, String md5Fingerprint, String sha1Fingerprint) {
		this.server = server;
		this.md5Fingerprint = md5Fingerprint;
		this.sha1Fingerprint = sha1Fingerprint;
	}

	public String getServer() {
		return server;
	}

	public String getMd5Fingerprint() {
		return md5Fingerprint;
	}


	public String getSha1Fingerprint() {
		return sha1Fingerprint;
	}

	/**
	 * False while any of the three values is missing, for example after empty when load found no
	 * stored keys.
	 */
	public boolean isComplete() {
		return server != null &&
				md5Fingerprint != null &&
				sha1Fingerprint != null;
	}

	@SneakyThrows
	private static String digest(X509Certificate certificate, String algorithm) {
		byte[] der = certificate.getEncoded();

		MessageDigest md;
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new CertificateException("Can't create MD5-digest!");
		}

		byte[] digest = md.digest(der);
		StringBuffer sb = new StringBuffer();

		// The colon goes after every byte except the last, so there is neither a leading nor a
		// trailing separator.
		for (int i = 0; i < digest.length; i++) {
			appendHex(digest[i], sb);

			if (i < digest.length - 1) {
				sb.append(":");
			}
		}

		return sb.toString();
	}

	/**
	 * Writes one byte as exactly two hex digits, keeping leading zeros: 0x0A gives "0A".
	 */
	private static void appendHex(byte pb, StringBuffer buf) {
		char[] hex = {
				'0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
		};

		// The masks strip the sign extension from promoting the byte to int: byte -1 (0xFF) gives
		// high 15 and low 15, so it prints "FF" and never indexes outside the table.
		int high = ((pb & 0xf0) >> 4);
		int low = (pb & 0x0f);

		buf.append(hex[high]);
		buf.append(hex[low]);
	}

	public void save(SettingsWriter state) {
		if (state == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		state.putString("url", server);
		state.putString("md5", md5Fingerprint);
		state.putString("sha", sha1Fingerprint);
	}

	public void load(SettingsReader state) throws SettingsLoadException {
		if (state == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A key missing from state keeps the field's current value as the default.
		server = state.getString("url", server);
		md5Fingerprint = state.getString("md5", md5Fingerprint);
		sha1Fingerprint = state.getString("sha", sha1Fingerprint);
	}
}

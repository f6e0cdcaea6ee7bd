/*
 * Answers every credential request without user input: empty strings for username, password and
 * fingerprint answer, null for certificate file and password. setSslTrusted does nothing.
 */
package norterex;

final class NoOpCredentialsProvider implements CredentialsProvider {
    public String getUsername(ParsedUrl realm) {
        return "";
    }

    public String getPassword(ParsedUrl realm, String username) {
        return "";
    }

    public String getCertificateFile(ParsedUrl realm) {
        return null;
    }

    public String getCertificatePassword(ParsedUrl realm) {
        return null;
    }

    public String confirmFingerprint(ParsedUrl realm, String fingerprint, boolean permanentAllowed) {
        return "";
    }

    public void setSslTrusted(boolean trusted) {
    }
}

/*
 * Answers a tool's credential prompts per realm URL, with DEFAULT being the no-op provider.
 * setSslTrusted lets output handlers report whether the server certificate was accepted.
 */
package norterex;

public interface CredentialsProvider {
    CredentialsProvider DEFAULT = new NoOpCredentialsProvider();

    String getUsername(ParsedUrl realm) throws LineException;

    String getPassword(ParsedUrl realm, String username) throws LineException;

    String getCertificateFile(ParsedUrl realm) throws LineException;

    String getCertificatePassword(ParsedUrl realm) throws LineException;

    /**
     * The result is the text typed at the reject/accept prompt; permanentAllowed is true only for
     * the prompt that offers permanent acceptance.
     */
    String confirmFingerprint(ParsedUrl realm, String fingerprint, boolean permanentAllowed);

    void setSslTrusted(boolean trusted);
}

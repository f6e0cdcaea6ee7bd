/*
 * Watches tool output for an SSL failure on a PROPFIND request caused by an unknown certificate
 * authority. When it sees one, it clears the provider's SSL-trusted flag, then forwards every line
 * to LineWriter.
 */
package norterex;

final class SslErrorHandler extends LineWriter {
    private final CredentialsProvider authProvider;

    SslErrorHandler(CommandOutputListener statusListener, CredentialsProvider authProvider) {
        super(statusListener);
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.authProvider = authProvider;
    }

    @Override
    public void handleLine(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Both the prefix and the contained phrase must match; other SSL errors leave the flag
        // untouched.
        if (line.startsWith("RA layer request failed: PROPFIND request failed on ") && line.contains("SSL negotiation failed: SSL error: tlsv1 alert unknown ca")) {
            this.authProvider.setSslTrusted(false);
        }

        super.handleLine(line);
    }
}

/*
 * Chooses the wording for the certificate prompt depending on whether a fingerprint was already
 * known for the server.
 */
package norterex;

class FingerprintDialogFactory implements Provider
{
    final CertificateFingerprint oldFingerprint;
    final SvnUrl server;
    final CertificateFingerprint newFingerprint;
    final SvnAuthenticationManager context;

    FingerprintDialogFactory(SvnAuthenticationManager context,
            CertificateFingerprint oldFingerprint,
            SvnUrl server,
            CertificateFingerprint newFingerprint) {
        this.context = context;
        this.oldFingerprint = oldFingerprint;
        this.server = server;
        this.newFingerprint = newFingerprint;
    }

    public FingerprintDialog produce()
    {
        // A null oldFingerprint means first contact and gives a plain confirmation. Any known old
        // value means the fingerprint changed and sets the dangerous flag. Only the new
        // fingerprint is displayed; the old one decides the wording alone.
        return oldFingerprint == null
                ? new FingerprintDialog("Is the following server fingerprint correct?",
                "When in doubt, contact your server administrator.",
                false,
                server,
                newFingerprint)
                : new FingerprintDialog("The server fingerprint has changed! Is the change correct?",
                "This might indicate a security problem! When in doubt, contact your server administrator.",
                true,
                server,
                newFingerprint);
    }
}

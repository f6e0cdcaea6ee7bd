/*
 * Defers creation of the client-certificate dialog until produce is called, taking the secret
 * store, key-file factory and owner from the authentication manager.
 */
package norterex;

class ClientCertDialogFactory implements Provider
{
    final SvnUrl server;
    final String repositoryName;
    final KeyCredentials credentials;
    final SvnAuthenticationManager context;

    ClientCertDialogFactory(SvnAuthenticationManager context, SvnUrl server, String repositoryName, KeyCredentials credentials) {
        this.context = context;
        this.server = server;
        this.repositoryName = repositoryName;
        this.credentials = credentials;
    }

    public ClientCertificateDialog produce()
    {
        // The server URL string fills the dialog's repositoryName parameter, and this factory's
        // repositoryName is passed as the dialog's hint.
        return new ClientCertificateDialog(server.toString(),
                repositoryName,
                credentials,
                context.sessionSettings,
                context.hostStore,
                context.owner);
    }
}

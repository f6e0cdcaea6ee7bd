/*
 * Bundles the path settings, credentials and hosting providers the clone wizard needs.
 */
package norterex;

public interface CloneContext {
    PathSettings getStatusSink();

    CredentialStore getCredentials();

    HostingProviders getRepositoryStore();
}

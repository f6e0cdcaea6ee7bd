/*
 * Record factory that creates an empty HostingProviders bound to the given password store when
 * settings are read.
 */
package norterex;

final class HostingProvidersFactory implements RecordFactory {
    final PasswordStore settings;


    HostingProvidersFactory(PasswordStore resourceBundle) {
        this.settings = resourceBundle;
    }

    public Persistable create() {
        return new HostingProviders(this.settings);
    }
}

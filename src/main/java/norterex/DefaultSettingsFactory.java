/*
 * Record factory that builds new settings through the owning provider's SettingsSupplier, yielding
 * SshProviderSettings.
 */
package norterex;

class DefaultSettingsFactory implements RecordFactory {
    final DefaultHostingProvider provider;


    DefaultSettingsFactory(DefaultHostingProvider provider) {
        this.provider = provider;
    }

    public Persistable create() {
        return this.provider.settingsSupplier.create();
    }
}

package norterex;

class DefaultSettingsFactory implements RecordFactory {
    final DefaultHostingProvider provider;


    DefaultSettingsFactory(DefaultHostingProvider provider) {
        this.provider = provider;
    }

    public Persistable createSettings() {
        return this.provider.settingsSupplier.create();
    }
}

package norterex;

final class HostingProvidersFactory implements RecordFactory {
    final SettingsHolder settings;


    HostingProvidersFactory(SettingsHolder resourceBundle) {
        this.settings = resourceBundle;
    }

    public Persistable create() {
        return new HostingProviders(this.settings);
    }
}

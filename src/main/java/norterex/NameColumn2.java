package norterex;

import org.jetbrains.annotations.NotNull;

class NameColumn2 extends TextColumn {
    NameColumn2(HostingProviderHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    protected String getNameValue(RemoteRepository source) {
        return source.getName();
    }

    @Override
    protected String getValueText(Object object) {
        return this.getNameValue((RemoteRepository) object);
    }

    @NotNull
    final HostingProviderHandler handler;
}

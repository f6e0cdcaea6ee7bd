/*
 * A table column whose cell text is the name of the row's RemoteRepository; a row of any other
 * type makes getValueText throw ClassCastException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class RepositoryNameColumn extends TextColumn {
    RepositoryNameColumn(HostingProviderHandler handler, String name) {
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

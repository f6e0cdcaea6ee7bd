/*
 * Table column that shows each row's project name; row values are cast to RemoteRepository, so any
 * other row type fails with ClassCastException.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class ProjectColumn extends TextColumn {
    ProjectColumn(HostingProviderHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    protected String getProjectName(RemoteRepository taskMessages) {
        return taskMessages.getProjectName();
    }

    @Override
    protected String getValueText(Object object) {
        return this.getProjectName((RemoteRepository) object);
    }

    @NotNull
    final HostingProviderHandler handler;
}

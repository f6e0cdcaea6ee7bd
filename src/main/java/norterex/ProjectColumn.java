package norterex;

import org.jetbrains.annotations.NotNull;

class ProjectColumn extends TextColumn {
    ProjectColumn(HostingProviderHandler handler, String name) {
        super(name);
        this.handler = handler;
    }

    protected String getProjectName(ProjectEntry taskMessages) {
        return taskMessages.getProjectName();
    }

    @Override
    protected String getValueText(Object object) {
        return this.getProjectName((ProjectEntry) object);
    }

    @NotNull
    final HostingProviderHandler handler;
}

/*
 * Project filter that accepts a project exactly when the given ProjectHandler reports that it can
 * save it; the handler is checked again on every call.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ViewFilterAdapter extends ProjectFilter {
    private final ProjectHandler filter;

    public ViewFilterAdapter(@NotNull ProjectHandler option) {
        if (option == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.filter = option;
        }
    }

    @Override
    protected boolean accept(Project project) {
        return this.filter.canSave(project);
    }
}

/*
 * Repository panel that compares two file sides. setSides builds compare contents from both sides'
 * settings and content, hands working sources to the CompareModel, and records the change. The
 * model also serves as the panel's core action and its readiness check.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TwoFileCompare extends AbstractRepositoryPanel {
    private final CompareModel model;
    @NotNull
    private final OwnerContext options2;

    /**
     * Used only by the first setSides call and then cleared; later calls fall back to
     * getParentWindow().
     */
    private ParentWindow initialContext;

    public TwoFileCompare(final FileSide left, final FileSide right,
                          final ParentWindow context, @NotNull final DefaultViewer view, final ItemModel model,
                          @Nullable final WindowAccelerators repo, final ListenerRegistry registry,
                          final TaskExecutor executor, @NotNull final OwnerContext options2) {
        // Paths "a.txt" and "b.txt" give the title "[a.txt] - [b.txt]".
        super(left, right, "[" + left.getPath() + "] - [" + right.getPath() + "]", "", context, view, model, repo, registry, executor);
        initialContext = context;
        this.options2 = options2;
        this.model = new CompareModel(left.getExporter(), right.getExporter(), this, getView(), getParentWindow());
    }

    @Override
    protected BaseAction createCore() {
        return model;
    }

    @Override
    protected boolean isReady() {
        return model.isReady();
    }

    @Override
    protected void setSides(final FileSide left, final FileSide right) {
        final CompareContents result = CompareContents.create(
                left.getSettings(), right.getSettings(), left.getContent(), right.getContent(),
                options2, initialContext != null ? initialContext : getParentWindow());

        initialContext = null;

        // forward to model
        model.setSources(
                CompareSources.createWorkingSource(result.getLeftOptions(), left),
                CompareSources.createWorkingSource(result.getRightOptions(), right));
        // The two flags tell whether each side has an exporter.
        addChange(left.getExporter() != null, right.getExporter() != null, result, getView());
    }
}

/*
 * Comparison panel with an optional status tracker, present when showInfobar is set, that follows
 * the writable side. setSides builds comparison contents from both sides and treats a side as
 * writable when it has an exporter and the content is not binary. It then hands that side's editor
 * controller, exporter and write source to the tracker. At most one side may be writable.
 */
package norterex;

public final class WorkingTreeComparison extends AbstractRepositoryPanel {
    private final SessionState statusTracker;
    private final OwnerContext fileComparator;
    private ParentWindow repository;

    /**
     * Options from the comparison contents take precedence; when they are null the side's own
     * settings are used.
     */
    public static ResultCallback createWorkingSource(WriteOptions options, FileSide side) {
        if (side == null)
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        if (options != null) {
            final WriteOptionsResult src = new WriteOptionsResult(options);
            return src;
        }
        return side.getSettings();
    }

    public WorkingTreeComparison(String hashPrefix,
                                 FileSide oldFile, FileSide newFile,
                                 ParentWindow uiSettings, boolean showInfobar,
                                 DefaultViewer blobMetadata, ItemModel commitData,
                                 WindowAccelerators windowContext, ListenerRegistry trackerHolder, TaskExecutor taskExecutor,
                                 OwnerContext fileComparator) {
        if (blobMetadata == null)
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        if (fileComparator == null)
            throw new IllegalArgumentException("Argument 10 for @NotNull parameter must not be null");
        super(oldFile, newFile, hashPrefix, "", uiSettings, blobMetadata, commitData, windowContext, trackerHolder, taskExecutor);
        this.repository = uiSettings;
        this.fileComparator = fileComparator;
        // Without the infobar the tracker is null, so isReady is always true and createCore
        // returns null.
        this.statusTracker = showInfobar ? new SessionState(this, getParentWindow()) : null;
    }

    @Override
    protected boolean isReady() {
        return statusTracker == null || statusTracker.canClose();
    }

    @Override
    protected BaseAction createCore() {
        return statusTracker;
    }

    @Override
    protected void setSides(FileSide oldFile, FileSide newFile) {
        // The window passed to the constructor is used only for the first setSides call and
        // cleared right after, so later calls use getParentWindow().
        final CompareContents fileMetadata = CompareContents.create(
                oldFile.getSettings(),
                newFile.getSettings(),
                oldFile.getContent(),
                newFile.getContent(),
                fileComparator,
                repository != null ? repository : getParentWindow());
        repository = null;
        // Binary content makes both flags false even when an exporter exists, so the tracker
        // receives nulls for that comparison.
        final boolean oldFileChanged = oldFile.getExporter() != null && !fileMetadata.isBinary();
        final boolean newFileChanged = newFile.getExporter() != null && !fileMetadata.isBinary();
        // Fails if both sides are writable, since only one editor can be tracked.
        Assert.isTrue(!oldFileChanged || !newFileChanged);
        final Environment environment = getView();
        addChange(oldFileChanged, newFileChanged, fileMetadata, environment);

        final EditorController live;
        final Exporter exporter;
        final ResultCallback src;
        if (oldFileChanged) {
            live = environment.getLeftView().getEditorController();
            exporter = oldFile.getExporter();
            src = createWorkingSource(fileMetadata.getLeftOptions(), oldFile);
        } else if (newFileChanged) {
            live = environment.getRightView().getEditorController();
            exporter = newFile.getExporter();
            src = createWorkingSource(fileMetadata.getRightOptions(), newFile);
        } else {
            live = null;
            exporter = null;
            src = null;
        }
        if (statusTracker != null)
            statusTracker.update(live, exporter, src);
    }
}

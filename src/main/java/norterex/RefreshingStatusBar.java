/*
 * Builds a status bar from a message field, an optional selection-count label, an optional
 * refresh-mode label and a progress item. setBusy and setState change shared state under the
 * instance lock, copy it, and post a StatusUpdate to the Swing event thread. That update starts or
 * stops the animation timer, whose ticks go through RefreshTickListener to swap icon frames.
 * setMessage and setStatus write to the same message field under different priority keys, and
 * setStatus must run on the event thread.
 */
package norterex;

import java.text.DateFormat;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.jetbrains.annotations.Nullable;

public final class RefreshingStatusBar implements StatusView, StatusLineListener {
    private static final Comparable PRIORITY_LOW = new IntKey(0);
    private static final Comparable PRIORITY_MEDIUM = new IntKey(1);
    private static final Comparable PRIORITY_HIGH = new IntKey(2);

    private final StatusBarBuilder builder = new StatusBarBuilder();

    private final KeyedTextItem messageField;
    private final LabelItem countLabel;
    final DelayedLabel refreshLabel;
    private final ProgressValue progressBar;
    private final BackgroundTask refreshTimer;

    final DateFormat dateFormat;

    /**
     * Not final so stopAnimation can null it; StatusUpdate checks for null before starting or
     * stopping it.
     */
    Timer animationTimer;
    private String currentStatus;
    private DescriptionProvider currentRefreshType;
    private IconProvider currentIconProvider;
    /**
     * Number of setBusy(true) calls not yet balanced by setBusy(false); read and written only
     * under the instance lock.
     */
    private int busyCount;

    /**
     * Busy text for the refresh label; reset to null on each busy increment so StatusUpdate fills
     * in its default.
     */
    String refreshingText;

    /**
     * Read by ToolTipUpdater; cleared on every setBusy(false).
     */
    String toolTipText;

    public RefreshingStatusBar(ProgressValue handler, DateFormat dateFormat) {

        this(handler, null, true, true, dateFormat);
    }

    public RefreshingStatusBar(ProgressValue handler, @Nullable JComponent component, boolean withCount, boolean withMode, DateFormat dateFormat) {

        if (component != null) {
            builder.add(component);
        }

        messageField = builder.createStatusItem(StatusText.getReadyText());

        countLabel = withCount ? builder.createTooltipLabel("888 Directories", "Indicates how many files or directories are selected.") : null;
        refreshLabel = withMode ? builder.createIconItem("REFRESHING REMOTE...", RefreshIcons.getDefaultIcon()) : null;

        progressBar = builder.addProgressItem(handler);

        this.dateFormat = dateFormat;

        refreshTimer = new ToolTipUpdater(this, 50, false);

        if (refreshLabel != null) {
            // Ticks every 50 ms once started; coalescing merges queued ticks so a slow event
            // thread does not replay a backlog of frames.
            animationTimer = new Timer(50, new RefreshTickListener(this));
            animationTimer.setCoalesce(true);
            refreshLabel.getLabel().setToolTipText("Shows the project's state.");
        } else {
            animationTimer = null;
        }
    }

    @Override
    public void setMessage(String text) {

        messageField.setValue(PRIORITY_MEDIUM, text);
    }

    @Override
    public void setProgress(double fraction) {

        progressBar.setPendingProgress(fraction);
    }

    public void setSelectionCounts(int dirCount, int fileCount) {

        // Precondition: at most one count is non-zero, because the label shows either files or
        // directories.
        Assert.assertTrue((dirCount == 0) || (fileCount == 0));

        if (countLabel == null) {
            return;
        }

        // Examples: (0, 1) gives "1 File", (0, 3) gives "3 Files", (2, 0) gives "2 Directories",
        // and (0, 0) gives empty text. The text goes to the tooltip setter.
        if (fileCount > 0) {
            if (fileCount == 1) {
                countLabel.setTooltipText("1 File");
            } else {
                countLabel.setTooltipText(fileCount + " Files");
            }
        } else if (dirCount > 0) {
            if (dirCount == 1) {
                countLabel.setTooltipText("1 Directory");
            } else {
                countLabel.setTooltipText(dirCount + " Directories");
            }
        } else {
            countLabel.setTooltipText("");
        }
    }

    public void setStatus(String value) {
        // must be called on EDT only

        EdtGuard.assertEdt();
        messageField.updateValue(PRIORITY_HIGH, value);
    }

    public void setBusy(boolean busy) {

        DescriptionProvider refreshType;
        IconProvider iconProvider;
        String status;
        int busyCount;

        synchronized (this) {
            // Each busy call must be matched by one non-busy call. An extra setBusy(false) makes
            // the count negative, and the assertion below fires only after the decrement.
            this.busyCount += busy ? 1 : -1;
            if (busy && this.busyCount > 0) {
                refreshingText = null;
            }
            Assert.assertTrue(this.busyCount >= 0);

            // Copied inside the lock so the posted update sees one consistent state even if
            // another thread changes it afterwards.
            refreshType = this.currentRefreshType;
            iconProvider = this.currentIconProvider;
            status = this.currentStatus;
            busyCount = this.busyCount;

            if (!busy) {
                toolTipText = null;
            }
        }

        // Posted after the lock is released; invokeLater runs the updates in posting order.
        updateOnEventThread(busyCount, refreshType, iconProvider, status);
    }

    public JComponent getComponent() {

        return builder.getComponent();
    }

    @Override
    public void install(JFrame frame) {

        MenuStatusTracker.install(frame, this);
    }

    public void setState(DescriptionProvider refreshType, @Nullable IconProvider iconProviderProvider, String status) {

        int busyCount;
        synchronized (this) {
            // The same refresh type (by identity) with an equal status skips the update, so a
            // change in the icon provider alone is not shown.
            if ((currentRefreshType == refreshType) && Comparisons.equal(currentStatus, status)) {
                return;
            }
            currentRefreshType = refreshType;
            currentIconProvider = iconProviderProvider;
            currentStatus = status;

            busyCount = this.busyCount;
        }
        updateOnEventThread(busyCount, refreshType, iconProviderProvider, status);
    }

    /**
     * Stops the timer for good. Later busy updates find it null and return before setting the busy
     * text.
     */
    public void stopAnimation() {

        synchronized (this) {
            if (animationTimer != null) {
                animationTimer.stop();
                animationTimer = null;
            }
        }
    }

    private void updateOnEventThread(int busyCount, DescriptionProvider refreshType, @Nullable IconProvider iconProvider, String status) {

        // Without a refresh label (withMode false) nothing would be updated, so no task is posted.
        if (refreshLabel == null) {
            return;
        }
        SwingUtilities.invokeLater(new StatusUpdate(this, busyCount, refreshType, iconProvider, status));
    }
}

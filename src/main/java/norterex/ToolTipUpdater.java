/*
 * Background task that copies its status bar's current toolTipText onto the refresh label's Swing
 * tooltip; a null value removes the tooltip.
 */
package norterex;

class ToolTipUpdater extends BackgroundTask {
    final RefreshingStatusBar owner;

    ToolTipUpdater(RefreshingStatusBar owner, int delay, boolean repeats) {

        super(delay, repeats);
        this.owner = owner;
    }

    @Override
    protected void run() {

        owner.refreshLabel.getLabel().setToolTipText(owner.toolTipText);
    }
}

/*
 * Updates the status bar's selection counts on change-list events. Only the count for the panel
 * now shown, "directories" or "files", is non-zero, and the other is passed as 0.
 */
package norterex;

class SelectionCountUpdater implements ConditionListener
{
    final ProjectFrame frame;

    SelectionCountUpdater( ProjectFrame frame )
    {
        this.frame = frame;
    }

    public void refresh()
    {
        String selectedTab = this.frame.layout.getHost().getCurrentName();
        // With any other panel in front, both counts are 0.
        this.frame.statusLog.setSelectionCounts("directories".equals(selectedTab) ? this.frame.projectController.getSelectedDirectories().infoCount() : 0, "files".equals(selectedTab) ? this.frame.projectController.getFileSelection().size() : 0);
    }
}

package norterex;

class SelectionChangeListener3 implements ChangeListener2
{
    final ProjectFrame frame;

    SelectionChangeListener3( ProjectFrame frame )
    {
        this.frame = frame;
    }

    /**
     * Only the count for the selected tab is shown and the other is reported as 0. Any other tab
     * shows 0 for both.
     */
    public void stateChanged()
    {
        String selectedTab = this.frame.layout.getTabModel().getSelectedKey();
        this.frame.statusLog.setCounts("directories".equals(selectedTab) ? this.frame.projectController.getDirectoryModel().getSelectedCount() : 0, "files".equals(selectedTab) ? this.frame.projectController.getFileModel().getSelectedFileCount() : 0);
    }
}

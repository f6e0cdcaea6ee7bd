/*
 * Creates selection views for a repository locator and supplies the shared settings model.
 */
package norterex;

public interface CommitViewFactory
{
    CommitSelectionView createView(RootedFileLocator repository);

    TableSettings getViewModel();
}

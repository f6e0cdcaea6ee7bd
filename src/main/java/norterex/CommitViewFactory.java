package norterex;

/**
 * Creates a commit selection view for a repository and exposes the view model the tasks are
 * registered with.
 */
public interface CommitViewFactory
{
    CommitSelectionView createView(FileLocator2 repository);

    ListenerRegistry2 getViewModel();
}

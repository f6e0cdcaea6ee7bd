/*
 * Forwards project change events to a ProjectFrame and reacts only to the frame's current project,
 * by reselecting the tree model and rebuilding the window title; repositoriesChanged does nothing.
 */
package norterex;

class CurrentRepositoryListener implements RepositoryListener
{
    final ProjectFrame frame;

    CurrentRepositoryListener( ProjectFrame frame )
    {
        this.frame = frame;
    }

    public void projectChanged( Project repository )
    {
        assert repository != null;
        // Compared by identity, so events for other projects return here, and so does every event
        // while no project is current.
        if (repository != this.frame.getCurrentProject()) {
            return;
        }

        this.frame.projectModel.reselect();
        this.frame.updateTitle();
    }

    public void repositoriesChanged()
    {
    }

    public void repositoryChanged( ProjectMeta entry )
    {
        // entry must be a Project; any other ProjectMeta fails the cast.
        this.projectChanged((Project) entry);
    }
}

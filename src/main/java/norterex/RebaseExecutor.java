/*
 * Result run after the graph job. It runs the optional log refresh result, then reads the
 * repository's current commit and makes it both the log's initial item and the selector's HEAD,
 * using the panel's single-commit flag.
 */
package norterex;

class RebaseExecutor
        implements JobResult
{
    final JobResult delegate;
    final RebaseGraphPanel panel;

    RebaseExecutor(RebaseGraphPanel rebaseGraphPanel, JobResult job2){
        this.panel = rebaseGraphPanel;
        this.delegate = job2;
    }

    public void execute(ParentWindow parentWindow){
        if(parentWindow == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // delegate is null for every result after the first, so only the HEAD update runs then.
        JobResult job2 = this.delegate;
        if(job2 != null){
            job2.execute(parentWindow);
        }
        CommitId aCommitId = (CommitId) Assert.notNull(this.panel.repository.getStatus());
        this.panel.logModel.setInitialItem(aCommitId);
        this.panel.selectionHandler.setHead(aCommitId, this.panel.singleCommit);
    }
}

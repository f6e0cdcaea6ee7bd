/*
 * Background command for the rebase dialog that asks the graph panel for its result and wraps it,
 * so the dialog is closed before that result runs. All three execution arguments must be non-null.
 */
package norterex;

class RebaseTaskFactory
        extends Command
{
    final RebaseDialog owner;

    RebaseTaskFactory(RebaseDialog rebaseDialog, OpenCallback openCallback){
        super(openCallback);
        this.owner = rebaseDialog;
    }

    @Override
    protected JobResult doExecute(StatusSink jobContext, JobOptions progressMonitor, ParentWindow parentWindow) throws BaseException{
        if(jobContext == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(progressMonitor == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if(parentWindow == null){
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        else{
            // createResult may refresh the log and can throw BaseException, which propagates out
            // of doExecute.
            JobResult job = this.owner.graphPanel.createResult();
            return new RebaseResultWrapper(this, job);
        }
    }
}

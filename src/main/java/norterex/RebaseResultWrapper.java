/*
 * Result of the graph job that closes the rebase dialog its factory belongs to, then runs the
 * wrapped result. The delegate is not null-checked; RebaseTaskFactory always supplies one.
 */
package norterex;

class RebaseResultWrapper
        implements JobResult
{
    final JobResult delegate;
    final RebaseTaskFactory owner;

    RebaseResultWrapper(RebaseTaskFactory rebaseTaskFactory, JobResult job2){
        this.owner = rebaseTaskFactory;
        this.delegate = job2;
    }

    public void execute(ParentWindow parentWindow){
        if(parentWindow == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.owner.owner.close();
        this.delegate.execute(parentWindow);
    }
}

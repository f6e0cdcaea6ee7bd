/*
 * Runs diff jobs for a model and routes their results to the renderer on the Swing event thread.
 * refresh cancels the running job's token, then starts a new DiffJob on the executor when both
 * sides are editable; otherwise it queues a ResetTask. Results that a job publishes are dropped
 * unless that job is still currentTask. ShowResultTask checks again, through the job, before it
 * calls setData. runDiff does the same work synchronously on the caller's thread and hands the
 * result to ApplyDiffTask or ClearDiffTask.
 */
package norterex;

import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public final class DiffPresenter implements DiffHost, Refreshable2 {

    public static void runDiff(DiffModel model, DiffInput input, CancelCheck cancelCheck)
        throws CancelledException
    {

        // Only a model with both sides editable is diffed; any other model is rendered with no
        // hunks.
        if(model.isLeftEditable() && model.isRightEditable()) {
            DiffResult result = new DiffResult();
            // The job runs to completion on the calling thread with result as its host, and only
            // then is rendering queued.
            createTask(model, input, result, cancelCheck).run();
            EdtGuard.runLater(new ApplyDiffTask(model, result));
        } else {
            EdtGuard.runLater(new ClearDiffTask(model));
        }
        return;
    }

    private final DiffModel        model;
    private final DiffInput         input;
    private final TaskExecutor       executor;
    final         DiffRenderer  renderer;
    private       DiffJob  currentTask;
    private       CancelToken cancelToken;

    public DiffPresenter(
        Environment env,
        DiffModel    model,
        DiffInput     input,
        TaskExecutor  executor)
	{

        if(env == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if(model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if(input == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if(executor == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }

        this.model    = model;
        this.input     = input;
        this.executor = executor;
        renderer      = new DiffRenderer(model, env.getConfig());
        return;
    }

    @Override
    public synchronized void refresh() {

        // Cancelling the old token and clearing both fields first means that a later publish from
        // the old job fails the currentTask check.
        if(cancelToken != null) {
            cancelToken.cancel();
            currentTask = null;
            cancelToken  = null;
        }

        if(model.isLeftEditable() && model.isRightEditable()) {
            cancelToken = new CancelToken();
            currentTask = createTask(model, input, this, cancelToken);
            executor.execute(currentTask);
        } else {
            SwingUtilities.invokeLater(new ResetTask(this));
        }
        return;
    }

    @Override
    public synchronized void publishResult(List lines, DiffJob worker) {

        // A null map makes the renderer cancel pending work instead of scheduling a render.
        publishResults(lines, null, worker);
        return;
    }

    @Override
    public synchronized void publishResults(List lines, Map map, DiffJob worker) {

        // Identity check: results from a job that refresh has replaced or dropped are discarded.
        if(currentTask != worker) {
            return;
        }
        SwingUtilities.invokeLater(new ShowResultTask(this, worker, lines, map));
    }

    private static DiffJob createTask(
        DiffModel      model,
        DiffInput       input,
        DiffHost host,
        CancelCheck      filterCond)
    {
        Tokenizer r = input.getTokenizers().create(input.getTokenizerSettings());
        LineComparator style = new LineComparator(
            input.getLeftLines(),
            input.getRightLines(),
            input.getComparisonOptions());
        return
             new DiffJob(host, model, style, r, filterCond);
    }
}

package norterex;

/**
 * Each job runs on a thread of its own, wrapped in a ResultTask.
 */
class UpdateResultHandler implements JobHandler {
    final UpdateCheckTimerListener listener;

    UpdateResultHandler(UpdateCheckTimerListener listener) {
        this.listener = listener;
    }

    public void enqueue(Job job) {
        ThreadPerTaskExecutor.INSTANCE.execute(new ResultTask(this, job));
    }
}

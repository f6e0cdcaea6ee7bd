package norterex;

/**
 * Each job goes to a new BackgroundExecutor, wrapped in a ResultTask.
 */
class UpdateResultHandler implements JobHandler {
    final UpdateCheckTimerListener listener;

    UpdateResultHandler(UpdateCheckTimerListener listener) {
        this.listener = listener;
    }

    public void onResult(Job job) {
        new BackgroundExecutor().execute(new ResultTask(this, job));
    }
}

/*
 * A Runnable that executes one job with the default context and the default options; a
 * JobFailedException ends the run with no further handling.
 */
package norterex;

class ResultTask implements Runnable {
    final Job job;
    final UpdateResultHandler handler;

    ResultTask(UpdateResultHandler handler, Job job) {
        this.handler = handler;
        this.job = job;
    }

    public void run() {
        try {
            this.job.execute(JobContexts.createDefault(), JobOptionDefaults.DEFAULT);
        } catch (JobFailedException e) {
        }
    }
}

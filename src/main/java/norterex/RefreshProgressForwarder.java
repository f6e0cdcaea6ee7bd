package norterex;

/**
 * Passes messages from the repository refresh on to the job's progress display.
 */
class RefreshProgressForwarder implements MessageSink {
  final JobContext2 progress;
  final RefreshJob job;
  
  RefreshProgressForwarder(RefreshJob job, JobContext2 progress) {
    this.job = job;
    this.progress = progress;
  }
  
  public void log(String message) {
    progress.setMessage(message);
  }
}

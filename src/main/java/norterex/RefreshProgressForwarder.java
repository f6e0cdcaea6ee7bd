/*
 * Adapts the job's MessageSink output to a StatusSink by passing each logged message to
 * setMessage.
 */
package norterex;

class RefreshProgressForwarder implements MessageSink {
  final StatusSink progress;
  final RefreshJob job;
  
  RefreshProgressForwarder(RefreshJob job, StatusSink progress) {
    this.job = job;
    this.progress = progress;
  }
  
  public void log(String message) {
    progress.setMessage(message);
  }
}

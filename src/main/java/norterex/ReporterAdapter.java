package norterex;

/**
 * Forwards Sink text as messages and Sink numbers as progress.
 */
public final class ReporterAdapter implements Sink {
  private final JobContext2 reporter;

  public ReporterAdapter(JobContext2 reporter) {
    this.reporter = reporter;
  }

  public void write(String text) {
    this.reporter.reportMessage(text);
  }

  public void writeNumber(double progress) {
    this.reporter.reportProgress(progress);
  }
}

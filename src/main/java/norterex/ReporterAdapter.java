/*
 * Forwards Sink text to reportMessage and Sink numbers to reportProgress, unchanged.
 */
package norterex;

public final class ReporterAdapter implements Sink {
  private final StatusSink reporter;

  public ReporterAdapter(StatusSink reporter) {
    this.reporter = reporter;
  }

  public void write(String text) {
    this.reporter.reportMessage(text);
  }

  public void writeNumber(double progress) {
    this.reporter.reportProgress(progress);
  }
}

package norterex;

/**
 * Exposes a JobOptions flag as an ActivityToggle, and its cancel request as the Reporter's.
 * Reads and writes pass straight through.
 */
public final class BooleanOptionAdapter implements Reporter {
  private final JobOptions option;

  public BooleanOptionAdapter(JobOptions option) {
    this.option = option;
  }

  public boolean isActive() {
    return this.option.isEnabled();
  }

  public void setActive(boolean active) {
    this.option.setEnabled(active);
  }

  public boolean isCancelled() {
    return this.option.isCancelled();
  }
}

/*
 * One immutable line of command output plus an error flag; null text is rejected with
 * IllegalArgumentException.
 */
package norterex;

public final class MessageEntry {
  private final String text;
  private final boolean error;

  public MessageEntry(String text, boolean error) {
    if (text == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.text = text;
      this.error = error;
    }
  }

  public String getText() {
    return this.text;
  }

  public boolean isError() {
    return this.error;
  }
}

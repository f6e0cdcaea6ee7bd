/*
 * Supplies the fixed "Ready" text that both status bars use as the message field's initial value.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class StatusText {
  @NotNull
  public static String getReadyText() {
    return "Ready";
  }
}

/*
 * Availability check whose answer is always true.
 */
package norterex;

final class AlwaysEnabledCheck implements AvailabilityCheck {
  public boolean isAvailable() {
    return true;
  }
}

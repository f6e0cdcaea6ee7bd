package norterex;

/**
 * Condition with no preconditions; isAvailable always returns true.
 */
final class AlwaysEnabledCheck implements Condition2 {
  public boolean isAvailable() {
    return true;
  }
}

/*
 * Checked exception carrying a partial StateMap, built by merging the given entries, plus the
 * conflicting PathState set.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public class ConflictException extends Exception {
  private final StateMap result = new StateMap();
  private final Set conflicts;

  public ConflictException(Set entries, Set conflicts) {
    this.conflicts = conflicts;
    this.result.mergeEntries(entries);
  }

  public StateMap getResult() {
    return this.result;
  }

  public Set<PathState> getConflicts() {
    // Read-only view; changes made to the passed set still show through it.
    return Collections.unmodifiableSet(this.conflicts);
  }
}

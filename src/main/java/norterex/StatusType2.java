package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Respresents the most commonly used subset of filestatuses that Git can return.
 */
public final class StatusType2 {

   /**
    * False for null, UNCHANGED and INTENT_TO_ADD, so an intent-to-add entry does not count as a
    * change.
    */
   public static boolean isRealChange(StatusType2 status) {
      return status != null && status != UNCHANGED && status != INTENT_TO_ADD;
   }

   public static final StatusType2 CONFLICTED = new StatusType2("Conflicted", 'C');
   public static final StatusType2 REMOVED = new StatusType2("Removed", 'R');
   public static final StatusType2 ADDED = new StatusType2("Added", 'A');
   public static final StatusType2 INTENT_TO_ADD = new StatusType2("Intent to add", 'a');
   public static final StatusType2 MODIFIED = new StatusType2("Modified", 'M');
   public static final StatusType2 UNCHANGED = new StatusType2("Unchanged", ' ');
   public static final Set ALL_TYPES;

   static {
      // Runs after all constants are created, so none of the elements is null. It is a HashSet, so
      // iteration order carries no meaning.
      ALL_TYPES = Collections.unmodifiableSet(setOf(UNCHANGED, MODIFIED, CONFLICTED, ADDED, INTENT_TO_ADD, REMOVED));
   }

   /**
    * Returns a new mutable set; duplicate arguments collapse.
    */
   public static Set setOf(StatusType2... statusType) {
      Set set = new HashSet();
      set.addAll(Arrays.asList(statusType));
      return set;
   }

   /**
    * Has no initializer on purpose. Static fields initialize in textual order, so an "= 0" would
    * run after the constants and reset the counter. Ordinals follow declaration order, from
    * CONFLICTED 0 to UNCHANGED 5.
    */
   private static int nextOrdinal;

   private final String description;
   private final char symbol;
   private final int ordinal;

   private StatusType2(String description, char symbol) {
      this.description = description;
      this.symbol = symbol;
      this.ordinal = nextOrdinal++;
   }

   public String toString() {
      return description;
   }

   public char getSymbol() {
      return symbol;
   }

   public int getOrdinal() {
      return ordinal;
   }
}

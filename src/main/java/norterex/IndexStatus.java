/*
 * Fixed set of file status constants, each with a description, a one-character symbol and an
 * ordinal from its declaration order, plus helpers for building sets of them.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Respresents the most commonly used subset of filestatuses that Git can return.
 */
public final class IndexStatus {

   /**
    * Null, UNCHANGED and INTENT_TO_ADD are not changes. The identity comparison works because the
    * constructor is private.
    */
   public static boolean isRealChange(IndexStatus status) {
      return status != null && status != UNCHANGED && status != INTENT_TO_ADD;
   }

   public static final IndexStatus CONFLICTED = new IndexStatus("Conflicted", 'C');
   public static final IndexStatus REMOVED = new IndexStatus("Removed", 'R');
   public static final IndexStatus ADDED = new IndexStatus("Added", 'A');
   public static final IndexStatus INTENT_TO_ADD = new IndexStatus("Intent to add", 'a');
   public static final IndexStatus MODIFIED = new IndexStatus("Modified", 'M');
   public static final IndexStatus UNCHANGED = new IndexStatus("Unchanged", ' ');
   public static final Set ALL_TYPES;

   static {
      ALL_TYPES = Collections.unmodifiableSet(setOf(UNCHANGED, MODIFIED, CONFLICTED, ADDED, INTENT_TO_ADD, REMOVED));
   }

   public static Set setOf(IndexStatus... statusType) {
      Set set = new HashSet();
      set.addAll(Arrays.asList(statusType));
      return set;
   }

   /**
    * Declared after the constants with no initializer, it is still at the default 0 when they are
    * built, so CONFLICTED gets 0, REMOVED 1, and so on up to UNCHANGED at 5.
    */
   private static int nextOrdinal;

   private final String description;
   private final char symbol;
   private final int ordinal;

   private IndexStatus(String description, char symbol) {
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

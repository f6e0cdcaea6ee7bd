/*
 * Immutable record of one file's status: its index status, object id, file mode and conflict kind,
 * as built by StatusReader. Comparison through isSame looks only at the first three.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;

public class FileStatusInfo {
   /**
    * Two nulls count as the same and one null as different. Otherwise type, id and mode must all
    * match; the conflict kind is not compared.
    */
   public static boolean isSame(FileStatusInfo left, FileStatusInfo right) {
      if (left == null) {
         return right == null;
      }
      if (right == null) {
         return false;
      }
      if (!Comparisons.equal(left.type, right.type)) {
         return false;
      }
      if (!Comparisons.equal(left.id, right.id)) {
         return false;
      }
      if (!Comparisons.equal(left.mode, right.mode)) {
         return false;
      }
      return true;
   }

   @NotNull
   private final IndexStatus type;
   private final ObjectId id;
   private final FileMode mode;
   private final ConflictType conflict;

   public FileStatusInfo(@NotNull IndexStatus type,
         ObjectId id, FileMode mode,
         ConflictType conflict) {
      this.type = type;
      this.id = id;
      this.mode = mode;
      this.conflict = conflict;
   }

   /**
    * The conflict kind is left out of the text.
    */
   public String toString() {
      return "type=" + type + " id=" + id + " fileMode=" + mode;
   }

   @NotNull
   public IndexStatus getType() {
      final IndexStatus result = type;
      return result;
   }

   public ConflictType getConflict() {
      return conflict;
   }
}

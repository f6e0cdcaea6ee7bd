package norterex;

/**
 * Describes the conflict status of a file as exposed by Git. Its
 * toString method gives a short description of the conflict.
 */
public final class ConflictType {

   /**
    * Values are compared by identity. The private constructor allows no instances beyond these.
    */
   public static final ConflictType BOTH_ADDED = new ConflictType("Both added");
   public static final ConflictType ADDED_BY_US = new ConflictType("Added by us");
   public static final ConflictType ADDED_BY_THEM = new ConflictType("Added by them");
   public static final ConflictType BOTH_DELETED = new ConflictType("Both deleted");
   public static final ConflictType DELETED_BY_THEM = new ConflictType("Deleted by them");
   public static final ConflictType DELETED_BY_US = new ConflictType("Deleted by us");
   public static final ConflictType BOTH_MODIFIED = new ConflictType("Both modified");

   private final String description;

   private ConflictType(String description) {
      this.description = description;
   }

   public String toString() {
      return description;
   }
}

/*
 * Reports whether conflicts exist; the compare launcher consults it before choosing index vs.
 * HEAD.
 */
package norterex;

public interface ConflictChecker {
  boolean hasConflicts();
}

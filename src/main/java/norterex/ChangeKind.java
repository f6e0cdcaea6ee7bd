/*
 * Kinds of recorder call that a ChangeLog stores and later replays.
 */
package norterex;

enum ChangeKind {
  LOG_EMPTY_DIRECTORY,
  LOG_DELETED,
  CHANGED_PROPERTY_VALUE
}

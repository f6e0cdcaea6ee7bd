/*
 * Common view of a selectable ref entry: a key string and two names for display.
 */
package norterex;

interface RefKey {
  String getKey();

  String getDisplayName();

  String getFullName();
}

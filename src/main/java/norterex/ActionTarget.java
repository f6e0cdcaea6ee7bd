/*
 * Tags for which kinds of target a menu item applies to.
 */
package norterex;

public enum ActionTarget {
  FILE, DIRECTORY, PUSHABLE_COMMITS
}

/*
 * Empty class with no members; it carries no state or behavior.
 */
package norterex;

class EmptyMarker {
}

/*
 * An empty package-private class that declares no members.
 */
package norterex;

class UnusedPlaceholder {
}

/*
 * Checked exception carrying no message or cause.
 */
package norterex;

class TraversalAbort extends Exception {
    TraversalAbort() {
    }
}

/*
 * Gives access to the left and right Document2 of a two-sided model.
 */
package norterex;

public interface SidePair {

    public Document2 getLeft();

    public Document2 getRight();
}

/*
 * Compares two element positions within the old side or within the new side.
 */
package norterex;

public interface Equivalence {
    public boolean equalOld(int oldIndex1, int oldIndex2) throws CancelledException;
    public boolean equalNew(int newIndex1, int newIndex2) throws CancelledException;
}

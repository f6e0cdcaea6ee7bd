/*
 * Maps indices on each side and reports each side's total length.
 */
package norterex;

public interface LengthMapping {
    int mapOld(int oldIndex);

    int mapNew(int newIndex);

    int oldLength();

    int newLength();
}

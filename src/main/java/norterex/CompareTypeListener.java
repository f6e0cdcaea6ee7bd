/*
 * Receives the comparison type that a change source picked while loading its contents.
 */
package norterex;

public interface CompareTypeListener {

	void onCompareType(ComparisonType type);
}

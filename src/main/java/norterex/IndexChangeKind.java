/*
 * How a path differs between HEAD and the index, set during the walk.
 */
package norterex;

public enum IndexChangeKind {

  unchanged, added, intentToAdd, removed, modified;
}

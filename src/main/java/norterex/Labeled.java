/*
 * Supplies a display label; CherryPickAction uses it to tag history lines.
 */
package norterex;

public abstract interface Labeled {
  public abstract String getLabel();
}

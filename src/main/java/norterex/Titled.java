/*
 * Gives an object a title string.
 */
package norterex;

public interface Titled {
  String getTitle();
}

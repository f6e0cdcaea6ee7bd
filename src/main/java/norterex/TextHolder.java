/*
 * Immutable holder for a single string given at construction.
 */
package norterex;

final class TextHolder {

  public TextHolder(String s) {
    myText = s;
  }

  public String getText() {
    return myText;
  }

  private final String myText;

}

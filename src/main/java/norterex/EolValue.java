/*
 * Parsed eol attribute values, with the lowercase keywords that eolToAttribute emits.
 */
package norterex;

enum EolValue {
  SET("set"),
  UNDEF("undef"),
  LF("lf"),
  CRLF("crlf"),
  UNSET("unset");

  final String keyword;

  EolValue(final String keyword) {
    this.keyword = keyword;
  }

  public String getKeyword() {
    return keyword;
  }
}

/*
 * Line endings an eol-style can name; each MAYBE_ constant shares its plain twin's keyword, which
 * keywordFor can suppress.
 */
package norterex;

enum EolTerminator {
  UNSET(null),
  CR("CR"),
  LF("LF"),
  CRLF("CRLF"),
  NATIVE("native"),
  MAYBE_NATIVE("native"),
  MAYBE_LF("LF"),
  MAYBE_CRLF("CRLF"),
  ;

  final String keyword;

  EolTerminator(final String keyword) {
    this.keyword = keyword;
  }

  public String keywordFor(boolean maybeIsAmbigouus) {
    if (maybeIsAmbigouus && (this == MAYBE_CRLF || this == MAYBE_LF || this == MAYBE_NATIVE)) return null;
    return keyword;
  }
}

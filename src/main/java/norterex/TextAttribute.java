/*
 * Mime-type outcomes; MAYBE_ constants mark guesses, which mimeTypeFor reports as
 * application/octet-stream when undefAsBinary is true.
 */
package norterex;

enum TextAttribute {
  UNSET(null),
  TEXT("text/plain"),
  BINARY("application/octet-stream"),
  MAYBE_UNSET(null),
  MAYBE_TEXT("text/plain"),
  ;

  final String mimeType;

  TextAttribute(final String mimeType) {
    this.mimeType = mimeType;
  }

  public String mimeTypeFor(boolean undefAsBinary) {
    if (undefAsBinary && (this == MAYBE_TEXT || this == MAYBE_UNSET)) return BINARY.mimeType;
    return mimeType;
  }
}

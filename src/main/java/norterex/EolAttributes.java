/*
 * Translates between git's line-ending and text attributes and Subversion-style eol-style and
 * mime-type strings, in both directions. Git-side AttributeValues are first parsed into small
 * enums (EolAutoState, EolValue, TextDetection), and Subversion-side strings into EolTerminator
 * and TextAttribute. Nested switch tables then map one enum pair to the other, and the result is
 * turned back into a string or an AttributeValue. MAYBE_ results mark guesses that callers may ask
 * to see as ambiguous. The flagged variant can instead pack the raw eol and text strings into one
 * "eol#text" value, which getEolPart and getTextPart split again; every method is static and keeps
 * no state.
 */
package norterex;

import org.eclipse.jgit.attributes.AttributeValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Allows access to the git line termination attribute.
 */
public class EolAttributes {
  /**
   * Returns the svn:eol-style for the auto and eol attributes, e.g. "LF" or "native". With
   * maybeIsAmbiguous set, a guessed MAYBE_ result comes back as null instead.
   */
  public static String getEolString(final AttributeValue autoAttr, final AttributeValue eolAttr, boolean maybeIsAmbiguous) {
    // Example: auto SET with eol "crlf" resolves to CRLF and gives "CRLF"; auto "auto" with eol
    // SET gives MAYBE_NATIVE, so "native", or null when maybeIsAmbiguous is true.
    return resolveEolTerm(parseAutoState(autoAttr), parseEolValue(eolAttr)).keywordFor(maybeIsAmbiguous);
  }

  /**
   * Derives a mime type instead; resolveTextAttr only yields UNSET or MAYBE_UNSET, so the result
   * is null, or "application/octet-stream" when maybeIsAmbiguous is true and either auto is "auto"
   * or auto is unset with an eol that parses to UNDEF.
   */
  public static String getEolStringAlt(final AttributeValue autoAttr, final AttributeValue eolAttr, boolean maybeIsAmbiguous) {
    return resolveTextAttr(parseAutoState(autoAttr), parseEolValue(eolAttr)).mimeTypeFor(maybeIsAmbiguous);
  }

  /**
   * Example: ("LF", "text/plain") gives an "lf" attribute value and ("native", null) gives null,
   * since only LF and CRLF have an eol attribute form.
   */
  public static AttributeValue toAttributeValue(final String eol, final String text) {
    return eolToAttribute(resolveEolValue(parseEolTerm(eol), parseTextAttr(text)));
  }

  /**
   * Example: ("native", null) gives AttributeValue.SET and ("CR", "text") gives
   * AttributeValue.UNSET.
   */
  public static AttributeValue toAttributeValueAlt(final String eol, final String text) {
    EolTerminator termEnum = parseEolTerm(eol);
    TextAttribute textAttrEnum = parseTextAttr(text);
    return autoToAttribute(resolveAutoState(termEnum, textAttrEnum));
  }

  /**
   * Both arguments must be non-null, because an unmatched eolAttr is read through getValue(). An auto SET
   * state always returns false here.
   */
  public static boolean isEolAttributeUnset(@NotNull final AttributeValue autoAttr, @NotNull final AttributeValue eolAttr) {
    EolAutoState attrValue = parseAutoState(autoAttr);
    EolValue eolValue = parseEolValue(eolAttr);
    switch (attrValue) {
      case UNSET:
        // Example: auto UNSET with eol "lf" parses to LF and gives false; with eol UNSET it gives
        // true.
        return eolValue == EolValue.UNSET || eolValue == EolValue.UNDEF;
      case AUTO:
        return true;
    }
    return false;
  }

  /**
   * Computes the same auto state and eol value as the two conversions above, then composeAttribute
   * decides whether the raw strings are kept in one "eol#text" value; null when the combination
   * does not qualify.
   */
  public static AttributeValue toAttributeValueFlagged(@Nullable final String eolStr,
                                                       @Nullable final String textStr,
                                                       final boolean binaryFlag) {
    EolTerminator term = parseEolTerm(eolStr);
    final TextAttribute textAttr = parseTextAttr(textStr);

    EolAutoState eolAutoAttr = resolveAutoState(term, textAttr);
    EolValue eolAttr = resolveEolValue(term, textAttr);

    return composeAttribute(eolStr, textStr, term, textAttr, eolAutoAttr, eolAttr, binaryFlag);
  }

  /**
   * Returns the text before the first "#", or null when there is no "#" or the part is the "unset"
   * placeholder; e.g. "CR#unset" gives "CR".
   */
  public static String getEolPart(@NotNull final AttributeValue attr) {
    String string = attr.getValue();
    int i = string.indexOf("#");
    if (i == -1) return null;
    string = string.substring(0, i);
    return "unset".equals(string) ? null : string;
  }

  /**
   * Counterpart of getEolPart for the text after the first "#": "unset#text/plain" gives
   * "text/plain", while "CR#unset" gives null.
   */
  public static String getTextPart(@NotNull final AttributeValue attr) {
    String string = attr.getValue();
    int i = string.indexOf("#");
    if (i == -1) return null;
    string = string.substring(i + 1);
    return "unset".equals(string) ? null : string;
  }

  /**
   * True maps to AttributeValue.UNSET, which parseTextMode reads as BINARY.
   */
  public static AttributeValue fromBoolean(boolean b) {
    return b ? AttributeValue.UNSET : AttributeValue.SET;
  }

  /**
   * The first attribute is read only by identity, the second also by its "text", "union" or
   * "binary" value. The Boolean is TRUE for binary, FALSE for text and null when undecided, e.g.
   * (SET, "union") gives FALSE and (SET, null) gives null.
   */
  public static Boolean getTextMode(AttributeValue string, AttributeValue value) {
    TextDetection string1 = parseTextMode(string);
    TextDetection value1 = parseTextModeLenient(value);
    return mergeTextMode(string1, value1).getTextFlag();
  }

  /**
   * UNDEF must be caught before the keyword fallback, which would otherwise build an "undef"
   * attribute value; LF and CRLF come out as "lf" and "crlf".
   */
  private static AttributeValue eolToAttribute(EolValue eolValue) {
    if (eolValue == EolValue.SET) return AttributeValue.SET;
    if (eolValue == EolValue.UNDEF) return null;
    if (eolValue == EolValue.UNSET) return AttributeValue.UNSET;
    if (eolValue == null) return null;
    return AttributeValue.valueOf(eolValue.getKeyword());
  }

  private static AttributeValue autoToAttribute(EolAutoState autoState) {
    if (autoState == EolAutoState.SET) return AttributeValue.SET;
    if (autoState == EolAutoState.UNSET) return AttributeValue.UNSET;
    if (autoState == null) return null;
    return AttributeValue.valueOf(autoState.getKeyword());
  }

  /**
   * LF, CRLF and NATIVE switch auto on unless the text is binary; UNSET and CR never do.
   */
  private static EolAutoState resolveAutoState(EolTerminator term, TextAttribute textAttr) {
    switch (term) {
      case UNSET:
        switch (textAttr) {
          case UNSET:
            return EolAutoState.UNSET;
          case BINARY:
            return EolAutoState.UNSET;
          case TEXT:
            return EolAutoState.UNSET;
        }
        return EolAutoState.UNSET;
      case CR:
        switch (textAttr) {
          case UNSET:
            return EolAutoState.UNSET;
          case BINARY:
            return EolAutoState.UNSET;
          case TEXT:
            return EolAutoState.UNSET;
        }
        return EolAutoState.UNSET;
      case LF:
        switch (textAttr) {
          case UNSET:
            return EolAutoState.SET;
          case BINARY:
            return EolAutoState.UNSET;
          case TEXT:
            return EolAutoState.SET;
        }
        return EolAutoState.UNSET;
      case CRLF:
        switch (textAttr) {
          case UNSET:
            return EolAutoState.SET;
          case BINARY:
            return EolAutoState.UNSET;
          case TEXT:
            return EolAutoState.SET;
        }
        return EolAutoState.UNSET;
      case NATIVE:
        switch (textAttr) {
          case UNSET:
            return EolAutoState.SET;
          case BINARY:
            return EolAutoState.UNSET;
          case TEXT:
            return EolAutoState.SET;
        }
        return EolAutoState.UNSET;
    }
    return EolAutoState.UNSET;
  }

  /**
   * Only LF or CRLF paired with absent or text-like text keep their ending; every other pair,
   * including each binary one and NATIVE, is UNDEF.
   */
  private static EolValue resolveEolValue(EolTerminator term, TextAttribute textAttr) {
    switch (term) {
      case UNSET:
        switch (textAttr) {
          case UNSET:
            return EolValue.UNDEF;
          case BINARY:
            return EolValue.UNDEF;
          case TEXT:
            return EolValue.UNDEF;
        }
        return EolValue.UNDEF;
      case CR:
        switch (textAttr) {
          case UNSET:
            return EolValue.UNDEF;
          case BINARY:
            return EolValue.UNDEF;
          case TEXT:
            return EolValue.UNDEF;
        }
        return EolValue.UNDEF;
      case LF:
        switch (textAttr) {
          case UNSET:
            return EolValue.LF;
          case BINARY:
            return EolValue.UNDEF;
          case TEXT:
            return EolValue.LF;
        }
        return EolValue.UNDEF;
      case CRLF:
        switch (textAttr) {
          case UNSET:
            return EolValue.CRLF;
          case BINARY:
            return EolValue.UNDEF;
          case TEXT:
            return EolValue.CRLF;
        }
        return EolValue.UNDEF;
      case NATIVE:
        switch (textAttr) {
          case UNSET:
            return EolValue.UNDEF;
          case BINARY:
            return EolValue.UNDEF;
          case TEXT:
            return EolValue.UNDEF;
        }
        return EolValue.UNDEF;
    }
    return EolValue.UNDEF;
  }

  /**
   * && binds tighter than ||, so a TEXT value qualifies on its own. Otherwise auto must be UNSET
   * and eol UNDEF or UNSET, minus two pairs: no eol and no text without binaryFlag, and no eol
   * with binary text when binaryFlag is set. Examples: ("CR", null) gives "CR#unset", ("LF",
   * "text") gives "LF#text", and (null, "binary") gives "unset#binary" only when binaryFlag is
   * false.
   */
  private static AttributeValue composeAttribute(String eolStr, String textStr, EolTerminator term, TextAttribute textAttr, EolAutoState eolAutoAttr, EolValue eolAttr, boolean binaryFlag) {
    if (eolAutoAttr == EolAutoState.UNSET &&
        (eolAttr == EolValue.UNDEF || eolAttr == EolValue.UNSET) &&
        ((term != EolTerminator.UNSET || textAttr != TextAttribute.UNSET || binaryFlag) &&
         (term != EolTerminator.UNSET || textAttr != TextAttribute.BINARY || !binaryFlag)) ||
        textAttr == TextAttribute.TEXT)
      return AttributeValue.valueOf((eolStr == null ? "unset" : eolStr) + "#" + (textStr == null ? "unset" : textStr));
    else return null;
  }

  private static TextAttribute resolveTextAttr(EolAutoState autoAttrVal, EolValue eolAttr) {
    switch (autoAttrVal) {
      case AUTO:
        break;
      case SET:
        switch (eolAttr) {
          case SET:
            return TextAttribute.UNSET;
          case UNDEF:
            return TextAttribute.UNSET;
          case LF:
            return TextAttribute.UNSET;
          case CRLF:
            return TextAttribute.UNSET;
        }
        break;
      case UNSET:
        switch (eolAttr) {
          case SET:
            return TextAttribute.UNSET;
          case UNDEF:
            return TextAttribute.MAYBE_UNSET;
          case LF:
            return TextAttribute.UNSET;
          case CRLF:
            return TextAttribute.UNSET;
        }
        break;
      default:
        return TextAttribute.UNSET;
    }
    // AUTO reaches this switch, as does any eol value without an inner case; AUTO with set, undef,
    // lf or crlf becomes MAYBE_UNSET.
    switch (eolAttr) {
      case SET:
        return TextAttribute.MAYBE_UNSET;
      case UNDEF:
        return TextAttribute.MAYBE_UNSET;
      case LF:
        return TextAttribute.MAYBE_UNSET;
      case CRLF:
        return TextAttribute.MAYBE_UNSET;
    }
    return TextAttribute.UNSET;

  }

  /**
   * With AUTO an explicit lf or crlf still wins, but set or unknown eol becomes MAYBE_NATIVE; with
   * auto SET an unknown eol gives NATIVE, with auto UNSET it gives UNSET.
   */
  private static EolTerminator resolveEolTerm(EolAutoState eolAutoAttr, EolValue eolAttr) {
    switch (eolAutoAttr) {
      case AUTO:
        break;
      case SET:
        switch (eolAttr) {
          case SET:
            return EolTerminator.NATIVE;
          case UNDEF:
            return EolTerminator.NATIVE;
          case LF:
            return EolTerminator.LF;
          case CRLF:
            return EolTerminator.CRLF;
        }
        break;
      case UNSET:
        switch (eolAttr) {
          case SET:
            return EolTerminator.NATIVE;
          case UNDEF:
            return EolTerminator.UNSET;
          case LF:
            return EolTerminator.LF;
          case CRLF:
            return EolTerminator.CRLF;
        }
        break;
      default:
        return EolTerminator.UNSET;
    }
    switch (eolAttr) {
      case SET:
        return EolTerminator.MAYBE_NATIVE;
      case UNDEF:
        return EolTerminator.MAYBE_NATIVE;
      case LF:
        return EolTerminator.LF;
      case CRLF:
        return EolTerminator.CRLF;
    }
    return EolTerminator.UNSET;
  }

  /**
   * Matching is case-sensitive, unlike parseEolValue, as svn:eol-style is: "CR", "LF", "CRLF" and
   * "native"; anything else falls back to UNSET just like null does.
   */
  private static EolTerminator parseEolTerm(final String eolStr) {
    EolTerminator term;
    if (eolStr == null) term = EolTerminator.UNSET;
    else if ("CR".equals(eolStr)) term = EolTerminator.CR;
    else if ("LF".equals(eolStr)) term = EolTerminator.LF;
    else if ("CRLF".equals(eolStr)) term = EolTerminator.CRLF;
    else if ("native".equals(eolStr)) term = EolTerminator.NATIVE;
    else term = EolTerminator.UNSET;
    return term;
  }

  /**
   * Prefix match: "text" or "text/plain" is TEXT, while every other non-null value counts as
   * BINARY.
   */
  private static TextAttribute parseTextAttr(final String textStr) {
    if (textStr == null) return TextAttribute.UNSET;
    else {
      if (textStr.startsWith("text")) return TextAttribute.TEXT;
      else return TextAttribute.BINARY;
    }
  }

  /**
   * The identity checks must come before getValue() is called. AttributeValue.UNSET and unknown values both
   * give UNDEF, so EolValue.UNSET is never returned.
   */
  private static EolValue parseEolValue(AttributeValue eolAttr) {
    if (eolAttr == AttributeValue.SET)
      return EolValue.SET;
    else if (eolAttr == AttributeValue.UNSET)
      return EolValue.UNDEF;
    else if (eolAttr.getValue().equalsIgnoreCase("lf"))
      return EolValue.LF;
    else if (eolAttr.getValue().equalsIgnoreCase("crlf"))
      return EolValue.CRLF;
    else
      return EolValue.UNDEF;
  }

  /**
   * autoAttr must be non-null; apart from the two shared constants only "auto", in any case, is
   * recognised, and anything else reads as UNSET.
   */
  private static EolAutoState parseAutoState(AttributeValue autoAttr) {

    if (autoAttr == AttributeValue.SET)
      return EolAutoState.SET;
    else if (autoAttr == AttributeValue.UNSET)
      return EolAutoState.UNSET;
    else if (autoAttr.getValue().equalsIgnoreCase("auto"))
      return EolAutoState.AUTO;
    else
      return EolAutoState.UNSET;
  }

  /**
   * A BINARY side wins over DETECT, which wins over TEXT; e.g. TEXT and DETECT give DETECT.
   */
  private static TextDetection mergeTextMode(TextDetection string1, TextDetection string2) {
    if (string1 == TextDetection.BINARY || string2 == TextDetection.BINARY) return TextDetection.BINARY;
    if (string1 == TextDetection.DETECT || string2 == TextDetection.DETECT) return TextDetection.DETECT;
    return TextDetection.TEXT;
  }

  /**
   * Only the two shared constants decide; null and every other value, whatever its text, give
   * DETECT.
   */
  private static TextDetection parseTextMode(AttributeValue binaryAttr) {
    if (binaryAttr == AttributeValue.UNSET)
      return TextDetection.BINARY;
    else if (binaryAttr == AttributeValue.SET)
      return TextDetection.TEXT;
    else if (binaryAttr == null)
      return TextDetection.DETECT;
    else
      return TextDetection.DETECT;
  }

  /**
   * Like parseTextMode, but the values "text" and "union" also give TEXT, and "binary" gives BINARY.
   */
  private static TextDetection parseTextModeLenient(AttributeValue binaryAttr) {
    if (binaryAttr == AttributeValue.UNSET)
      return TextDetection.BINARY;
    else if (binaryAttr == AttributeValue.SET)
      return TextDetection.TEXT;
    else if (binaryAttr == null)
      return TextDetection.DETECT;
    else if ("text".equals(binaryAttr.getValue()) || "union".equals(binaryAttr.getValue()))
      return TextDetection.TEXT;
    else if ("binary".equals(binaryAttr.getValue()))
      return TextDetection.BINARY;
    else
      return TextDetection.DETECT;
  }

}

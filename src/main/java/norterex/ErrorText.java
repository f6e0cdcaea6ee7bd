package norterex;

/**
 * Log texts for values that caused an error.
 */
final class ErrorText {
	private ErrorText() {
	}

	/**
	 * The text on one line with its length, e.g. text (5 chars): "a\nbc".
	 */
	public static String describe( String text ) {
		if ( text == null ) {
			return "text: null";
		}
		final String escaped = text.replace( "\\", "\\\\" ).replace( "\r", "\\r" ).replace( "\n", "\\n" ).replace( "\t", "\\t" );
		return "text (" + text.length() + " chars): \"" + escaped + "\"";
	}
}

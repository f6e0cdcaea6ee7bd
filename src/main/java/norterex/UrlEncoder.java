package norterex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * Percent-encoding of UTF-8 text. The result holds only ASCII characters other than '%'-escapes,
 * so it also carries arbitrary strings over line-based protocols.
 */
public final class UrlEncoder {
	private static final String UNRESERVED = "-_.~";
	private static final String RESERVED = ":/?#[]@!$&'()*+,;=%";
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private UrlEncoder() {
	}

	/**
	 * With keepReserved the URL syntax characters (and existing escapes) stay as they are, so a
	 * whole URL can be encoded; otherwise every character but letters, digits and "-_.~" is
	 * escaped.
	 */
	@NotNull
	public static String encode( @NotNull String text, boolean keepReserved ) {
		final StringBuilder result = new StringBuilder( text.length() );
		final byte[] bytes = text.getBytes( StandardCharsets.UTF_8 );
		for ( int i = 0; i < bytes.length; i++ ) {
			final int b = bytes[i] & 0xff;
			final char ch = (char)b;
			if ( b < 0x80 && (Character.isLetterOrDigit( ch ) || UNRESERVED.indexOf( ch ) >= 0
					|| keepReserved && RESERVED.indexOf( ch ) >= 0) ) {
				result.append( ch );
			} else {
				result.append( '%' ).append( HEX[b >> 4] ).append( HEX[b & 0xf] );
			}
		}
		return result.toString();
	}

	/**
	 * Undoes encode; a '%' not followed by two hex digits is kept as it is.
	 */
	@NotNull
	public static String decode( @NotNull String text ) {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream( text.length() );
		for ( int i = 0; i < text.length(); i++ ) {
			final char ch = text.charAt( i );
			if ( ch == '%' && i + 2 < text.length() && Character.digit( text.charAt( i + 1 ), 16 ) >= 0
					&& Character.digit( text.charAt( i + 2 ), 16 ) >= 0 ) {
				bytes.write( Character.digit( text.charAt( i + 1 ), 16 ) * 16 + Character.digit( text.charAt( i + 2 ), 16 ) );
				i += 2;
			} else {
				final byte[] chBytes = String.valueOf( ch ).getBytes( StandardCharsets.UTF_8 );
				bytes.write( chBytes, 0, chBytes.length );
			}
		}
		return new String( bytes.toByteArray(), StandardCharsets.UTF_8 );
	}
}

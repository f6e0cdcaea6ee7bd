package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Names the user a process runs for, so that processes of one user find each other's files and
 * those of other users on the same machine stay apart.
 */
public final class ProcessIdentity {
	private ProcessIdentity() {
	}

	/**
	 * The user name with every character that is not a letter, digit, '-' or '_' replaced by '_'.
	 */
	@NotNull
	public static String current() {
		final String user = System.getProperty( "user.name", "user" );
		final StringBuilder result = new StringBuilder( user.length() );
		for ( int i = 0; i < user.length(); i++ ) {
			final char ch = user.charAt( i );
			result.append( Character.isLetterOrDigit( ch ) || ch == '-' || ch == '_' ? ch : '_' );
		}
		return result.toString();
	}
}

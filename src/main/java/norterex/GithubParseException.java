/*
 * Checked exception for a repository entry with a missing or malformed field; it rejects a null
 * message.
 */
package norterex;

final class GithubParseException extends Exception
{
	GithubParseException(String message)
	{
		super(message);
		if (message == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
	}
}

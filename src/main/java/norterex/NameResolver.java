package norterex;

/**
 * Answers a prompt line a child process wrote.
 */
public interface NameResolver {
	/**
	 * The answer to write to the process, or null to write nothing.
	 */
	String resolve(String line) throws LineException;
}

package norterex;

/**
 * Recognizes the conflict marker lines of a merged file.
 */
public interface LayoutConfig {
	boolean isConflictStart(String line);

	boolean isConflictSeparator(String line);

	boolean isConflictEnd(String line);
}

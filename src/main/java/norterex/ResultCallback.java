package norterex;

/**
 * Supplies the line endings to write with.
 */
public interface ResultCallback {
	WriteOptions getLineEndings();
}

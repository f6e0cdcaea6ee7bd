package norterex;

/**
 * The state of the content an editor shows, and a stamp that changes with every change of it, so
 * that helpers can tell whether what they computed is still current.
 */
public interface FileCache {
	ModelState getState();

	int getStamp();
}

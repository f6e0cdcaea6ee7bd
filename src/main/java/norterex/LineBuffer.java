package norterex;

/**
 * Storage for the lines of a document.
 */
public interface LineBuffer {
	int size();

	Object get(int index);

	void add(int index, Object line);

	Object remove(int index);

	void clear();
}

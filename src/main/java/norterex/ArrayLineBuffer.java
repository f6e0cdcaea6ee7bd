/*
 * Keeps lines in order in an ArrayList; each method forwards to the list, so an index out of range
 * throws IndexOutOfBoundsException as the list does.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Line storage backed by an array list.
 */
public final class ArrayLineBuffer implements LineBuffer {
	private final List<Object> lines = new ArrayList<Object>();

	public int size() {
		return lines.size();
	}

	public Object get(int index) {
		return lines.get(index);
	}

	public void add(int index, Object line) {
		lines.add(index, line);
	}

	public Object remove(int index) {
		return lines.remove(index);
	}

	public void clear() {
		lines.clear();
	}
}

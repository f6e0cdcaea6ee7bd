/*
 * Makes a path iterable by its non-empty segments, each iteration starting fresh.
 */
package norterex;

import java.util.Iterator;

final class PathSegments implements Iterable<String> {

	final String path;

	PathSegments(String path) {
		this.path = path;
	}

	@Override
	public Iterator<String> iterator() {

		return new PathSegmentIterator(this);
	}

}

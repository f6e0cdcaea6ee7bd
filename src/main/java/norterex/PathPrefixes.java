/*
 * Describes the prefixes of one path between two character offsets and whether the full path is
 * included; each iteration gets a fresh PathPrefixIterator.
 */
package norterex;

import java.util.Iterator;

final class PathPrefixes implements Iterable<String> {
	final int start;
	final int end;
	final boolean inclusiveEnd;
	final String path;

	PathPrefixes(int start, int end, boolean inclusiveEnd, final String path) {
		this.start = start;
		this.end = end;
		this.inclusiveEnd = inclusiveEnd;
		this.path = path;
	}

	@Override
	public Iterator<String> iterator() {
		return new PathPrefixIterator(this);
	}
}

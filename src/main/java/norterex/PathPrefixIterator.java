/*
 * Yields prefixes of a path that end just before a '/' or at the path's end, starting at offset
 * start. Example: "a/b/c" with start 1, end 5 and inclusiveEnd true gives "a", "a/b", "a/b/c".
 * With start 0 the first result is "".
 */
package norterex;

import java.util.Iterator;

class PathPrefixIterator implements Iterator<String> {

	final PathPrefixes prefixes;

	private int index;
	private int scan;


	PathPrefixIterator(PathPrefixes prefixes) {
		this.prefixes = prefixes;
		index = prefixes.start;
		scan = prefixes.start;
	}

	@Override
	public boolean hasNext() {

		// Once index reaches end, the whole path is yielded one last time only when inclusiveEnd
		// is set.
		return index < prefixes.end || (prefixes.inclusiveEnd && index == prefixes.end);
	}

	@Override
	public String next() {

		String result = prefixes.path.substring(0, index);
		// Advancing scan first keeps a '/' at the current index from being found again.
		scan++;
		while (scan < prefixes.end) {
			if (prefixes.path.charAt(scan) == '/') {
				break;
			}
			scan++;
		}
		index = scan;
		return result;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}


}

/*
 * Iterates the '/'-separated segments of a PathSegments path. Because the tokenizer drops empty
 * pieces, leading, trailing or doubled slashes produce no empty segments. Removal is unsupported.
 */
package norterex;

import java.util.Iterator;
import java.util.StringTokenizer;

class PathSegmentIterator implements Iterator<String> {

	final StringTokenizer tokenizer;
	final PathSegments source;

	PathSegmentIterator(PathSegments segments) {
		this.source = segments;
		tokenizer = new StringTokenizer(source.path, "/", false);
	}

	@Override
	public boolean hasNext() {
		return tokenizer.hasMoreTokens();
	}

	@Override
	public String next() {
		// Throws NoSuchElementException once the segments are exhausted.
		return tokenizer.nextToken();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}

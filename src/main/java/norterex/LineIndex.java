/*
 * Copies the document's lines into a list at construction, so later inserts or removals in the
 * document do not change its size or its indices.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Snapshot of a document's lines, indexed by row.
 */
public final class LineIndex {
	private final List<Line> lines = new ArrayList<Line>();

	public LineIndex(Document2 document) {
		LineList list = document.getLines();
		for (int i = 0; i < list.size(); i++) {
			lines.add((Line) list.get(i));
		}
	}

	public int size() {
		return lines.size();
	}

	public Line get(int index) {
		return lines.get(index);
	}
}

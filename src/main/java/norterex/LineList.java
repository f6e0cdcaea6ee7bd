package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lines of a document in order, stored in a line buffer. Lines are items that know their start
 * offset in the document.
 */
public final class LineList {
	@NotNull
	private final LineBuffer buffer;
	private UndoHistory undoHistory;

	public LineList(@NotNull LineBuffer buffer) {
		this.buffer = buffer;
	}

	public int size() {
		return buffer.size();
	}

	public int getElementCount() {
		return buffer.size();
	}

	@NotNull
	public Item get(int index) {
		return (Item) buffer.get(index);
	}

	/**
	 * Null for an index outside the list.
	 */
	@Nullable
	public Item getLine(int index) {
		return index >= 0 && index < buffer.size() ? (Item) buffer.get(index) : null;
	}

	public void add(int index, @NotNull Item line) {
		buffer.add(index, line);
	}

	public void add(@NotNull Item line) {
		buffer.add(buffer.size(), line);
	}

	public Item remove(int index) {
		return (Item) buffer.remove(index);
	}

	public int indexOf(Item line) {
		for (int i = 0; i < buffer.size(); i++) {
			if (buffer.get(i) == line) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The line containing the document offset: the last line starting at or before it. Null for an
	 * empty list or an offset before the first line.
	 */
	@Nullable
	public Item lineAt(int offset) {
		int low = 0;
		int high = buffer.size() - 1;
		Item found = null;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			Item line = get(mid);
			if (line.getStartOffset() <= offset) {
				found = line;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return found;
	}

	@Nullable
	public Item getLineAtOffset(int offset) {
		return lineAt(offset);
	}

	/**
	 * The first line belonging to the block, or null if none does.
	 */
	@Nullable
	public Item getFirstLine(Block block) {
		for (int i = 0; i < buffer.size(); i++) {
			if (((Line) buffer.get(i)).getBlock() == block) {
				return get(i);
			}
		}
		return null;
	}

	@Nullable
	public Item getLastLine(Block block) {
		for (int i = buffer.size() - 1; i >= 0; i--) {
			if (((Line) buffer.get(i)).getBlock() == block) {
				return get(i);
			}
		}
		return null;
	}

	public void clear() {
		buffer.clear();
	}

	public void setUndoHistory(UndoHistory undoHistory) {
		this.undoHistory = undoHistory;
	}

	/**
	 * The history edits of these lines are recorded into; null until set.
	 */
	@Nullable
	public UndoHistory getUndoHistory() {
		return undoHistory;
	}
}

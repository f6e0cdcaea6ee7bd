package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Navigation between the blocks of a diff side.
 */
public final class Blocks {
	private Blocks() {
	}

	/**
	 * The block after the given one in its owner, or null at the end.
	 */
	@Nullable
	public static BlockRef next(BlockRef block) {
		return block.getOwner().next(block);
	}

	@Nullable
	public static Highlight locate(Document2 document, Block block) {
		return BlockLookup.findHighlight(block, document.getLines());
	}

	/**
	 * The nearest shown block before the line's block that the filter does not count as equal.
	 */
	@Nullable
	public static Highlight findPrevious(Line line, LineList lines, MarkFilter filter) {
		BlockRef block = line.getBlock();
		while ((block = block.getOwner().previous(block)) != null) {
			Highlight highlight = findChange(block, lines, filter);
			if (highlight != null) {
				return highlight;
			}
		}
		return null;
	}

	/**
	 * The nearest shown block after the line's block that the filter does not count as equal.
	 */
	@Nullable
	public static Highlight findNext(Line line, LineList lines, MarkFilter filter) {
		BlockRef block = line.getBlock();
		while ((block = block.getOwner().next(block)) != null) {
			Highlight highlight = findChange(block, lines, filter);
			if (highlight != null) {
				return highlight;
			}
		}
		return null;
	}

	private static Highlight findChange(BlockRef block, LineList lines, MarkFilter filter) {
		if (filter.matchesMark(block)) {
			return null;
		}
		return BlockLookup.findHighlight(block.getBlock(), lines);
	}
}

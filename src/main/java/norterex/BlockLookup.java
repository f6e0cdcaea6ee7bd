package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Finds where a block is shown in a line list.
 */
public final class BlockLookup {
	private BlockLookup() {
	}

	/**
	 * The block's first line in the list, or null if the block has no lines there.
	 */
	@Nullable
	public static Item find(BlockRef block, LineList lines) {
		return lines.getFirstLine(block.getBlock());
	}

	/**
	 * The rows of the block's lines in the list, or null if it has none.
	 */
	@Nullable
	public static Highlight findHighlight(Block block, LineList lines) {
		Item first = lines.getFirstLine(block);
		if (first == null) {
			return null;
		}
		return new Highlight(lines.indexOf(first), lines.indexOf(lines.getLastLine(block)));
	}
}

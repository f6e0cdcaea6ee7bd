package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of the lines written into the merged pane; its block is linked with the blocks of both
 * side panes.
 */
public final class HunkMerger implements ResolvedItem {
	private final Block block;
	private final List<Item> lines = new ArrayList<Item>();
	private HunkList left;
	private HunkList right;

	public HunkMerger(LineSource source, HunkOptions options) {
		this.block = new Block(source, options.getInitialMark());
	}

	public void setSources(HunkList left, HunkList right) {
		this.left = left;
		this.right = right;
		left.getBlock().link(block);
		right.getBlock().link(block);
	}

	public void add(Item line) {
		((Line) line).setBlock(block);
		lines.add(line);
	}

	public List<Item> getLines() {
		return lines;
	}
}

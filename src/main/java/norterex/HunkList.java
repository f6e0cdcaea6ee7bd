package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Owner of the lines written into one side pane of a merge: every line joins the side's block,
 * which is linked with the merged pane's block.
 */
public final class HunkList implements ResolvedItem {
	private final Block block;
	private final List<Item> lines = new ArrayList<Item>();
	private HunkMerger merger;

	public HunkList(LineSource source, HunkOptions options) {
		this.block = new Block(source, options.getInitialMark());
	}

	public void setMerger(HunkMerger merger) {
		this.merger = merger;
	}

	public void add(Item line) {
		((Line) line).setBlock(block);
		lines.add(line);
	}

	public Block getBlock() {
		return block;
	}

	public List<Item> getLines() {
		return lines;
	}

	public HunkMerger getMerger() {
		return merger;
	}
}

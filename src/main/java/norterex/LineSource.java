package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Owner of the blocks of one diff side, in document order. Blocks register themselves when they
 * are created; reset drops them all before the side is filled again.
 */
public final class LineSource {
	private final SidePair model;
	private final List<BlockRef> blocks = new ArrayList<BlockRef>();

	public LineSource(SidePair model) {
		this.model = model;
	}

	public SidePair getModel() {
		return model;
	}

	public void register(BlockRef block) {
		blocks.add(block);
	}

	public void reset() {
		blocks.clear();
	}

	@Nullable
	public BlockRef previous(BlockRef block) {
		int index = blocks.indexOf(block);
		return index > 0 ? blocks.get(index - 1) : null;
	}

	@Nullable
	public BlockRef next(BlockRef block) {
		int index = blocks.indexOf(block);
		return index >= 0 && index + 1 < blocks.size() ? blocks.get(index + 1) : null;
	}
}

package norterex;

import java.awt.Color;

import org.jetbrains.annotations.Nullable;

/**
 * Block colours of one diff side. Equal blocks are not decorated; changed blocks are filled with
 * the side's own colour, or with a mix of both sides' colours where lines were only modified.
 */
public final class Palette implements ColorProvider, DecorationMap {
	private final MarkFilter marks;
	private final Colors changed;
	private final Colors modified;
	private final Colors lineOnly;

	/**
	 * own is this side's fill, lines the border colour and other the opposite side's fill; left
 * tells which side the colours were ordered for.
	 */
	public Palette(boolean left, MarkFilter marks, Color own, Color lines, Color other) {
		this.marks = marks;
		this.changed = new Colors(own, lines);
		this.modified = new Colors(mix(own, other), lines);
		this.lineOnly = new Colors(null, lines);
	}

	@Nullable
	public Colors getColors(LineStyle mark) {
		if (mark == marks.getEqualMark()) {
			return null;
		}
		if (mark == marks.getModifyMark()) {
			return modified;
		}
		// An inserted block has no lines on this side, so only its border shows.
		if (mark == marks.getInsertMark()) {
			return lineOnly;
		}
		return changed;
	}

	@Nullable
	public Colors get(Item item) {
		Block block = ((Line) item).getBlock();
		return block != null ? getColors(block.getMark()) : null;
	}

	private static Color mix(Color a, Color b) {
		return new Color((a.getRed() + b.getRed()) / 2, (a.getGreen() + b.getGreen()) / 2, (a.getBlue() + b.getBlue()) / 2);
	}
}

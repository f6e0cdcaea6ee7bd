package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A run of document lines from first to last, both included.
 */
public final class LineRange {
	@NotNull
	private final Item first;
	@NotNull
	private final Item last;

	public LineRange(@NotNull Item first, @NotNull Item last) {
		this.first = first;
		this.last = last;
	}

	@NotNull
	public Item getFirst() {
		return first;
	}

	@NotNull
	public Item getLast() {
		return last;
	}
}

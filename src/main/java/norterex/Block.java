package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A run of lines on one diff side with one mark (equal, changed, modified, inserted, deleted),
 * linked with the block holding the matching lines on the other side. It registers with its line
 * source when created.
 */
public final class Block implements BlockRef {
	@NotNull
	private final LineSource owner;
	@NotNull
	private final LineStyle mark;
	private Block counterpart;

	public Block(@NotNull LineSource owner, @NotNull LineStyle mark) {
		this.owner = owner;
		this.mark = mark;
		owner.register(this);
	}

	@NotNull
	public Block getBlock() {
		return this;
	}

	@NotNull
	public LineSource getOwner() {
		return owner;
	}

	/**
	 * One of the shared marks of Side, compared by identity.
	 */
	@NotNull
	public LineStyle getMark() {
		return mark;
	}

	/**
	 * The block on the other side this one is linked with, or null.
	 */
	@Nullable
	public Block getCounterpart() {
		return counterpart;
	}

	/**
	 * Links both blocks as each other's counterpart.
	 */
	public void link(@NotNull Block other) {
		counterpart = other;
		other.counterpart = this;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * What the branch and tag dialogs are told of the working tree: whether creating a ref there
 * changes the current branch's working tree, and how dates are shown.
 */
public final class StatusPair {
	private final boolean modified;
	private final DateFormatProvider dateFormats;

	public StatusPair(boolean modified, @NotNull DateFormatProvider dateFormats) {
		this.modified = modified;
		this.dateFormats = dateFormats;
	}

	public boolean isModified() {
		return this.modified;
	}

	@NotNull
	public DateFormatProvider getDateFormats() {
		return this.dateFormats;
	}
}

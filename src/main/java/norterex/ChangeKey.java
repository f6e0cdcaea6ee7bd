/*
 * Value key for a change. Two keys are equal when the resolved file, the index status and the
 * working tree state all match, which lets ChangeListView tell whether the change being previewed
 * is a different one.
 */
package norterex;

import java.io.File;

final class ChangeKey {

	private final File file;
	private final IndexStatus changeType;
	private final WorkingTreeState filter;

	public ChangeKey(
			FileMetadata change)
	{
		this.file = change.resolve(true).getFile();
		this.filter = change.getContentType();
		this.changeType = change.getChangeType();
	}

	@Override
	public boolean equals(
			Object o)
	{
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ChangeKey that = (ChangeKey) o;
		return Comparisons.equal((Object) file, (Object) that.file)
				&& Comparisons.equal(changeType, that.changeType)
				&& Comparisons.equal(filter, that.filter);
	}

	/**
	 * Folds the file, working tree state and index status with factor 31, with a null state or
	 * status counted as 0. For hashes f, s and t the result is 31*(31*f + s) + t.
	 */
	@Override
	public int hashCode() {
		// @formatter:off
		return 31 * (
				31 * file.hashCode()
						+ (filter != null ? filter.hashCode() : 0))
				+ (changeType != null ? changeType.hashCode() : 0);
		// @formatter:on
	}
}

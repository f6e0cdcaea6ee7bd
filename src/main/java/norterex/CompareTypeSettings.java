/*
 * Persisted default comparison type for the changes view, saved and loaded under the key
 * defaultCompareType.
 */
package norterex;

public final class CompareTypeSettings implements Persistable {

	private ComparisonType compareType;

	/* @NotNull */
	public ComparisonType getCompareType() {
		// Falls back lazily to working tree against HEAD, so callers never get null even when
		// nothing was loaded.
		if (compareType == null) {
			compareType = ComparisonType.WORKING_TREE_VS_HEAD;
		}

		return compareType;
	}

	public void setCompareType(ComparisonType compareType) {
		this.compareType = compareType;
	}

	@Override
	public void save(SettingsWriter writer) {
		if (writer == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		// Writes the raw field, which is still null if neither the getter nor load has set it.
		SettingsHelper.write(writer, "defaultCompareType", compareType);
	}

	@Override
	public void load(
			/* @NotNull */ SettingsReader reader)
			throws SettingsLoadException
	{
		if (reader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		compareType = (ComparisonType) SettingsHelper.read(
				reader, "defaultCompareType", compareType, ComparisonType.ALL);
	}
}

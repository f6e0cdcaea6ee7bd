package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Stored options of a search field: whether the pattern is a regular expression.
 */
public final class SearchOptions implements Persistable {
	private boolean regex;

	/**
	 * The record types this record writes.
	 */
	@NotNull
	public static MapHolder createSettings() {
		SettingsBuilder builder = new SettingsBuilder();
		builder.register("SearchOptions", SearchOptions.class, new RecordFactory() {
			public Persistable create() {
				return new SearchOptions();
			}
		});
		return builder;
	}

	public boolean isRegex() {
		return regex;
	}

	public void setRegex(boolean regex) {
		this.regex = regex;
	}

	public void save(@NotNull SettingsWriter writer) throws SettingsLoadException {
		writer.writeBoolean("regex", regex);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		regex = reader.readBoolean("regex", false);
	}
}

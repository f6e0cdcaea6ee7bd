/*
 * Holds the commit settings for removing missing files, adding untracked files and the cherry-pick
 * message prefix, and saves and loads them under fixed keys. Removing missing files defaults to
 * on, adding untracked files to off.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Commit options that can be saved and loaded.
 *
 */
public final class CommitOptions implements Persistable
{
	private boolean missing = true;

	private boolean untracked;

	private String cherryPickMessagePrefix;

	public boolean getMissing()
	{
		return missing;
	}

	public void setMissing(boolean missing)
	{
		this.missing = missing;
	}

	public boolean getUntracked()
	{
		return untracked;
	}

	public void setUntracked(boolean untracked)
	{
		this.untracked = untracked;
	}

	@NotNull
	public String getCherryPickMessagePrefix()
	{
		// A blank or unset prefix is replaced by the default and stored, so a later save writes
		// the default.
		if (StringUtils2.isBlank(cherryPickMessagePrefix))
		{
			cherryPickMessagePrefix = "cherry-picking from commit";
		}

		return cherryPickMessagePrefix;
	}

	@Override
	public void save(@NotNull SettingsWriter writer)
	{
		writer.writeBoolean("missing", missing);
		writer.writeBoolean("untracked", untracked);
		writer.writeString("cherryPickMessagePrefix", cherryPickMessagePrefix);
	}

	@Override
	public void load(@NotNull SettingsReader reader) throws SettingsLoadException
	{
		// Current values act as defaults, so keys absent from the stored settings keep their field
		// values.
		missing = reader.readBoolean("missing", missing);
		untracked = reader.readBoolean("untracked", untracked);
		cherryPickMessagePrefix = reader.readString("cherryPickMessagePrefix", cherryPickMessagePrefix);
	}
}

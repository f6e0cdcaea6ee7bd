/*
 * Holds a GitHub user name and token as one record read and written through the settings reader
 * and writer.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class GithubSettings implements Persistable {
	private String userName;
	private String token;

	public String getUserName() {
		return userName;
	}

	public String getToken() {
		return token;
	}

	//Persistent fields
	public void save(@NotNull SettingsWriter writer) {
		writer.writeString("userName", userName);
		writer.writeString("token", token);
	}

	public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
		// The defaults are null, so a record missing a key clears that field.
		userName = reader.readString("userName", (String)null);
		token = reader.readString("token", (String)null);
	}
}

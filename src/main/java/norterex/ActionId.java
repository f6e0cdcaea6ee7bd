/*
 * Immutable string key naming an action, compared by exact class and string value. write stores
 * the value under a settings key. read fetches it back and throws MissingSettingException when the
 * reader returns null for that key, so a stored id is required.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ActionId{
	@NotNull
	public static ActionId of(@NotNull String value){
		if(value == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return new ActionId(value);
	}

	private final String value;

	private ActionId(String value){
		this.value = value;
	}

	public String toString(){
		return value;
	}

	public int hashCode(){
		return value.hashCode();
	}

	public boolean equals(Object obj){
		if(obj == null || obj.getClass() != getClass()){
			return false;
		}
		ActionId other = (ActionId)obj;
		return value.equals(other.value);
	}

	public String getValue(){
		return value;
	}

	public void write(String key, SettingsWriter writer){
		writer.writeValue(key, value);
	}

	public static ActionId read(String key, SettingsReader reader) throws SettingsLoadException{
		String stored = reader.readString(key, (String)null);
		if(stored == null){
			throw new MissingSettingException(key + " expected");
		}
		return of(stored);
	}
}

/*
 * Menu entry that marks a named section. accept hands the id to visitSection. save and load use
 * the key "id", and load passes the current id as readString's default. The no-argument
 * constructor leaves the id null until load.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class IdRef implements MenuEntry{
	private String id;

	public IdRef(){
	}

	public IdRef(String id){
		this.id = id;
	}


	public void accept(@NotNull MenuVisitor visitor){
		if(visitor == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		visitor.visitSection(id);
	}

	public String toString(){
		return "id " + id;
	}


	public void save(@NotNull SettingsWriter writer){
		if(writer == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		writer.writeValue("id", id);
	}


	public void load(@NotNull SettingsReader reader) throws SettingsLoadException{
		if(reader == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		id = reader.readString("id", id);
	}
}

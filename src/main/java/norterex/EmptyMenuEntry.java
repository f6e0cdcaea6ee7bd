package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Menu entry without content: a visitor sees nothing and no value is stored.
 */
final class EmptyMenuEntry implements MenuEntry{
	public void accept(@NotNull MenuVisitor visitor){
		// An empty entry has nothing to visit.
	}

	public void save(@NotNull SettingsWriter writer){
		// An empty entry has no values.
	}

	public void load(@NotNull SettingsReader reader){
		// An empty entry has no values.
	}

	public String toString(){
		return "empty";
	}
}

/*
 * Menu entry that stands for one action by its ActionId. accept passes the id to the visitor's
 * visitAction, and save and load persist it under the key "action". With the no-argument
 * constructor the id stays null until load, and both toString and save need it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ActionRef implements MenuEntry{
	private ActionId actionId;

	public ActionRef(){
	}

	public ActionRef(ActionId actionId){
		this.actionId = actionId;
	}


	public void accept(@NotNull MenuVisitor visitor){
		if(visitor == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		visitor.visitAction(actionId);
	}

	public String toString(){
		return "action " + actionId.toString();
	}


	public void save(@NotNull SettingsWriter writer){
		if(writer == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		actionId.write("action", writer);
	}


	public void load(@NotNull SettingsReader reader) throws SettingsLoadException{
		if(reader == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		actionId = ActionId.read("action", reader);
	}
}

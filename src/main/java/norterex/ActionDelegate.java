/*
 * Action that runs another action's doAction, but only while that target is itself enabled.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class ActionDelegate extends BaseAction{
	@NotNull
	private final BaseAction target;

	public ActionDelegate(@NotNull BaseAction target){
		super();
		if(target == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.target = target;
	}

	public void doAction(){
		if(target.isEnabled()){
			target.doAction();
		}
	}
}

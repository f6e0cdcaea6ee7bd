/*
 * Keeps one action's base enabled flag equal to its group's flag on each refresh.
 */
package norterex;

class GroupEnabler implements ConditionListener{
	final BaseAction action;
	final ActionGroup group;

	GroupEnabler(ActionGroup group, BaseAction action){
		this.group = group;
		this.action = action;
	}

	public void refresh(){
		action.setBaseEnabled(group.enabled);
	}
}

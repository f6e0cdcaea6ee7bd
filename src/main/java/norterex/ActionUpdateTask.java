/*
 * Deferred task that recomputes one action's enabled state when run.
 */
package norterex;

class ActionUpdateTask implements Runnable{
	final BaseAction action;

	ActionUpdateTask(BaseAction action){
		this.action = action;
	}

	public void run(){
		action.updateEnabled();
	}
}

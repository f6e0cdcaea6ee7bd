/*
 * Callback an ActionGroup invokes so a member recomputes its state.
 */
package norterex;

public interface ConditionListener{
	public void refresh();
}

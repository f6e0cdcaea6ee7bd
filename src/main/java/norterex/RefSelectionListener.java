/*
 * Receives the node chosen by the ref table's default action.
 */
package norterex;

public abstract interface RefSelectionListener {
  public abstract void onSelect(ChangeNode ref);
}

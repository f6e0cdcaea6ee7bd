/*
 * Single-method callback that reloads a view when refresh() is called.
 */
package norterex;

public interface ReloadableView {
	public void refresh();
}

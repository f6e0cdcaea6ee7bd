package norterex;

/**
 * Callback that ActionGroup.fireChanged invokes on each registered listener.
 */
public interface Refreshable4{
	public void refresh();
}

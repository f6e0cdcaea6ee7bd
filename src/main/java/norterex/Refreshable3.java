package norterex;

/**
 * RepositoryWatch and RefreshOperation call this to reload the log view.
 */
public interface Refreshable3 {
	public void refresh();
}

package norterex;

/**
 * Something that can be brought up to date on request.
 */
public interface Refreshable2 {
	void refresh();
}

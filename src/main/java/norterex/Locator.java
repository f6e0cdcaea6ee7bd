package norterex;

/**
 * Finds where a diff block lies in a view's document.
 */
public interface Locator {

	Highlight locate(DiffView view, BlockRef block);
}

package norterex;

/**
 * Supplies the action bound to an id when a menu is built from ids.
 */
public interface MenuSource {
	/**
	 * Null when nothing is bound to id.
	 */
	BaseAction lookupAction(ActionId id);
}

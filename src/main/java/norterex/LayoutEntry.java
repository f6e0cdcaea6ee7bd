package norterex;

/**
 * An item that a layout node carries and that can be placed into a default location.
 */
interface LayoutEntry {
}

package norterex;

/**
 * The place a drag currently points at in a component.
 */
interface DropTargetLocation {
}

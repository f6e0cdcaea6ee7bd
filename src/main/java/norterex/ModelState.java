package norterex;

/**
 * The state an item model's source is in; each source type defines its states.
 */
public interface ModelState {
}

package norterex;

/**
 * Options of a compare panel.
 */
public interface Options {
	/**
	 * Whether taking or discarding a block moves on to the next one.
	 */
	boolean isSelectNext();
}

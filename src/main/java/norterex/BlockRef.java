package norterex;

/**
 * Reference to a block of lines owned by a line source.
 */
public interface BlockRef {
	Block getBlock();

	LineSource getOwner();
}

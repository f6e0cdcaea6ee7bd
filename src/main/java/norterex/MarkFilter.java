package norterex;

/**
 * Tells the marks of a diff side apart.
 */
public interface MarkFilter {
	LineStyle getEqualMark();

	LineStyle getModifyMark();

	LineStyle getInsertMark();

	LineStyle getDeleteMark();

	/**
	 * Whether the block is an equal block.
	 */
	boolean matchesMark(BlockRef block);
}

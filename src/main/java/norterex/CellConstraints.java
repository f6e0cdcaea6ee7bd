package norterex;

/**
* The constraints for a component.
*/
public final class CellConstraints {
	private final int row;
	private final int col;
	private final int height;
	private final int width;
	private final boolean topAligned;
	private final boolean bottomAligned;
	private final boolean leftAligned;
	private final boolean rightAligned;
	
	/**
	 * Constructor with positive values for the given cell and
	 * the cell edges the component sticks to.
	 *
	 * <p> Starting points for <b><code>row</code></b> and <b><code>col</code></b> are 0.
	 *
	 * @param row The cell row index.
	 * @param col The cell column index.
	 * @param topAligned Whether the component sticks to the top edge of the cell; together with bottomAligned it fills the height.
	 * @param bottomAligned Whether the component sticks to the bottom edge of the cell; together with topAligned it fills the height.
	 */
	public CellConstraints(final int row, final int col, final int height, final int width,
	                       final boolean topAligned, final boolean leftAligned, final boolean bottomAligned, final boolean rightAligned)
	{
		// Zero is accepted for row and column; only negative values are rejected.
		if(row < 0) {
			throw new IllegalArgumentException("row must be positive");
		}
		
		if(col < 0) {
			throw new IllegalArgumentException("column must be positive");
		}
		
		// Height and width span at least one cell.
		if(height < 1) {
			throw new IllegalArgumentException("height must be non-zero positive");
		}
		
		if(width < 1) {
			throw new IllegalArgumentException("width must be non-zero positive");
		}
		
		this.row = row;
		this.col = col;
		this.height = height;
		this.width = width;
		this.topAligned = topAligned;
		// The constructor takes its flags in the order topAligned, leftAligned, bottomAligned, rightAligned,
		// which differs from the field order; pass them in the constructor's order.
		this.leftAligned = leftAligned;
		this.bottomAligned = bottomAligned;
		this.rightAligned = rightAligned;
	}
	
	/// Returns the 0-based row index, which is the index of the top-most row.
	public int getRow() { return row; }
	
	/// Returns the 0-based column index.
	public int getColumn() { return col; }
	
	/// Returns the number of rows that are spanned by the cell.
	public int getHeight() { return height; }
	
	/// Returns the number of columns that are spanned by the cell.
	public int getWidth() { return width; }
	
	/**
	 * Returns whether the component sticks to the top edge
	 * of its cell.
	 *
	 * @return Whether the component sticks to the top edge of its cell.
	 */
	public boolean isTopAligned() { return topAligned; }
	
	public boolean isBottomAligned() { return bottomAligned; }
	public boolean isLeftAligned() { return leftAligned; }
	public boolean isRightAligned() { return rightAligned; }
}

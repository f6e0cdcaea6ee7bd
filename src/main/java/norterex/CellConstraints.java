package norterex;

/**
* The constraints for a component.
*/
public final class CellConstraints {
	private final int row;
	private final int col;
	private final int height;
	private final int width;
	private final boolean fillX;
	private final boolean fillY;
	private final boolean topAligned;
	private final boolean bottomAligned;
	
	/**
	 * Constructor with positive values for the given cell and
	 * whether the component should fill all available space.
	 *
	 * <p> Starting points for <b><code>row</code></b> and <b><code>col</code></b> are 0.
	 *
	 * @param row The cell row index.
	 * @param col The cell column index.
	 * @param fillX Whether the component should fill all available horizontal space.
	 * @param fillY Whether the component should fill all available vertical space.
	 */
	public CellConstraints(final int row, final int col, final int height, final int width,
	                       final boolean fillX, final boolean topAligned, final boolean fillY, final boolean bottomAligned)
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
		this.fillX = fillX;
		// The constructor takes its flags in the order fillX, topAligned, fillY, bottomAligned,
		// which differs from the field order; pass them in the constructor's order.
		this.topAligned = topAligned;
		this.fillY = fillY;
		this.bottomAligned = bottomAligned;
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
	 * Returns whether the component should fill all available
	 * horizontal space.
	 *
	 * @return Whether the component should fill all available horizontal space.
	 */
	public boolean isFillX() { return fillX; }
	
	public boolean isFillY() { return fillY; }
	public boolean isTopAligned() { return topAligned; }
	public boolean isBottomAligned() { return bottomAligned; }
}

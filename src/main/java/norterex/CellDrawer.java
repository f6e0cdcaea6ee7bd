package norterex;

/**
 * Delegate draws into 'IconCanvas'.
 */
public interface CellDrawer {
	/**
	 * PixelMosaic passes a canvas whose origin is the center of the cell.
	 */
	void draw( IconCanvas g );
}

package norterex;

import javax.swing.JComponent;

/**
 * Field specification.
 */
public interface FieldSpec {
	/**
	 * Returns component to be used as label if any, returns null if no label shall be used.
	 */
	JComponent getLabel();

	/**
	 * Returns component to be used as field.
	 */
	JComponent getField();

	/**
	 * When true, adaptiveRow spans the field across two cells.
	 */
	boolean isFullWidth();

	/**
	 * When true, the field gets a resizable track.
	 */
	boolean isStretched();
}

/*
 * Column spec that also hands out a cell editor per row and writes an edited value back into a row
 * object.
 */
package norterex;

import javax.swing.table.TableCellEditor;

public interface EditableColumnSpec extends ColumnSpec {
	TableCellEditor getEditor(Object row);

	void setValue(Object row, Object value);
}

package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * A group of table columns of one kind; each column registers itself when it is created.
 */
public final class Columns {
	public static final Columns NAME = new Columns("name");
	public static final Columns MESSAGE = new Columns("message");

	private final String kind;
	/**
	 * Held weakly, so a column of a closed table can go.
	 */
	private final Set<ColumnSpec> columns = Collections.newSetFromMap(new WeakHashMap<ColumnSpec, Boolean>());

	private Columns(String kind) {
		this.kind = kind;
	}

	public synchronized void register(@NotNull ColumnSpec column) {
		columns.add(column);
	}

	@NotNull
	public synchronized List<ColumnSpec> getColumns() {
		return Collections.unmodifiableList(new ArrayList<ColumnSpec>(columns));
	}

	public String toString() {
		return kind;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Short descriptions of objects for log messages.
 */
public final class ObjectNames {
	private ObjectNames() {
	}

	/**
	 * The simple class name and identity of the object, e.g. "SortingTableModel@1b6d3586".
	 */
	@NotNull
	public static String nameOf(@Nullable Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(object));
	}

	/**
	 * Like {@link #nameOf}, with the full class name.
	 */
	@NotNull
	public static String describe(@Nullable Object object) {
		if (object == null) {
			return "null";
		}
		return object.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(object));
	}
}

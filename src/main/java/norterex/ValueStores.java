package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Checks on {@link ValueStore}s.
 */
public final class ValueStores {
	private ValueStores() {
	}

	/**
	 * True if the store holds a value, kept in the password store or for this program run.
	 */
	public static boolean hasValue(@Nullable ValueStore store) {
		return store != null && (store.isValid() || store.isReadOnly());
	}
}

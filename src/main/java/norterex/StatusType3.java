package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class StatusType3 {
	/**
	 * Must be declared before the constants, because static initializers run in textual order and
	 * each constructor adds to registry.
	 */
	private static final Set registry = new HashSet();
	public static final StatusType3 MISSING = new StatusType3("Missing", 'X');
	public static final StatusType3 UNTRACKED = new StatusType3("Untracked", '?');
	public static final StatusType3 MODIFIED = new StatusType3("Modified", 'M');
	public static final StatusType3 AS_HEAD = new StatusType3("As HEAD", 'R');
	public static final StatusType3 AS_INDEX = new StatusType3("As Index", '=');
	public static final StatusType3 DELETED = new StatusType3("Deleted", 'D');
	public static final StatusType3 UNCHANGED = new StatusType3("Unchanged", ' ');
	public static final StatusType3 IGNORED = new StatusType3("Ignored", '-');
	public static final Set ALL_VALUES;
	/**
	 * Must have no initializer. One would run after the constants were built and reset the
	 * counter, which leaves ordinals 0 (MISSING) to 7 (IGNORED).
	 */
	private static int nextOrdinal;
	private final String label;
	private final char symbol;
	private final int ordinal;

	/**
	 * Returns a new mutable set; duplicate arguments collapse to one entry.
	 */
	public static Set setOf(final StatusType3... types) {
		final Set set = new HashSet();
		set.addAll(Arrays.asList(types));
		return set;
	}

	public static boolean isSettled(final StatusType3 type) {
		return type == AS_INDEX || type == DELETED || type == UNCHANGED;
	}

	public static boolean isChanged(final StatusType3 type) {
		return type == MODIFIED || type == AS_HEAD;
	}

	private StatusType3(final String label, final char symbol) {
		this.label = label;
		this.symbol = symbol;
		this.ordinal = nextOrdinal++;
		registry.add(this);
	}

	@Override
	public String toString() {
		return this.label;
	}

	public char getSymbol() {
		return this.symbol;
	}

	public int getOrdinal() {
		return this.ordinal;
	}

	static {
		// Runs after all constants are built, so the view covers all eight.
		ALL_VALUES = Collections.unmodifiableSet(registry);
	}
}

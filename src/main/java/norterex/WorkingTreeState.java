/*
 * Fixed set of working-tree states, each with a label, shown by toString, and a one-character
 * symbol. Ordinals are given in declaration order from 0, so MISSING is 0 and IGNORED is 7. Every
 * instance adds itself to a registry that is exposed read-only as ALL_VALUES. isSettled and
 * isChanged group the states.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class WorkingTreeState {
	/**
	 * Must stay declared before the constants, because their constructors add to it and a later
	 * declaration would still be null then.
	 */
	private static final Set registry = new HashSet();
	public static final WorkingTreeState MISSING = new WorkingTreeState("Missing", 'X');
	public static final WorkingTreeState UNTRACKED = new WorkingTreeState("Untracked", '?');
	public static final WorkingTreeState MODIFIED = new WorkingTreeState("Modified", 'M');
	public static final WorkingTreeState AS_HEAD = new WorkingTreeState("As HEAD", 'R');
	public static final WorkingTreeState AS_INDEX = new WorkingTreeState("As Index", '=');
	public static final WorkingTreeState DELETED = new WorkingTreeState("Deleted", 'D');
	public static final WorkingTreeState UNCHANGED = new WorkingTreeState("Unchanged", ' ');
	public static final WorkingTreeState IGNORED = new WorkingTreeState("Ignored", '-');
	public static final Set ALL_VALUES;
	/**
	 * Has no initializer, so this declaration does not reset the count the constructors have
	 * already advanced.
	 */
	private static int nextOrdinal;
	private final String label;
	private final char symbol;
	private final int ordinal;

	/**
	 * Returns a new mutable set; repeated arguments collapse into one element.
	 */
	public static Set setOf(final WorkingTreeState... types) {
		final Set set = new HashSet();
		set.addAll(Arrays.asList(types));
		return set;
	}

	public static boolean isSettled(final WorkingTreeState type) {
		return type == AS_INDEX || type == DELETED || type == UNCHANGED;
	}

	public static boolean isChanged(final WorkingTreeState type) {
		return type == MODIFIED || type == AS_HEAD;
	}

	private WorkingTreeState(final String label, final char symbol) {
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
		// Runs after all eight constants are built, so the read-only view already holds each of
		// them.
		ALL_VALUES = Collections.unmodifiableSet(registry);
	}
}

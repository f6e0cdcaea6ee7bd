package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The branches a log shows the history of; ALL_ROOTS, which callers compare by identity, shows
 * all of them.
 */
public final class LogRoots {
	public static final LogRoots ALL_ROOTS = new LogRoots(Collections.<RefKey>emptySet());

	private final Set<RefKey> branches;

	@NotNull
	public static LogRoots ofNode(@NotNull RefKey branch) {
		return new LogRoots(Collections.singleton(branch));
	}

	@NotNull
	public static LogRoots ofBranches(@NotNull Set<RefKey> branches) {
		return new LogRoots(new HashSet<>(branches));
	}

	@NotNull
	public static LogRoots ofBranch(@NotNull CommitRef branch) {
		return ofNode(new RefUriKey(branch));
	}

	/**
	 * The display names of the branches, sorted.
	 */
	@NotNull
	public static List sortedList(@NotNull Set branches) {
		final List<String> names = new ArrayList<>();
		for (Object branch : branches) {
			names.add(((RefKey) branch).getDisplayName());
		}
		Collections.sort(names);
		return names;
	}

	/**
	 * The names joined by ", ".
	 */
	@NotNull
	public static String describeBranches(@NotNull List names) {
		final StringBuilder result = new StringBuilder();
		for (Object name : names) {
			if (result.length() > 0) {
				result.append(", ");
			}
			result.append(name);
		}
		return result.toString();
	}

	/**
	 * The selections without repeats, in their first order.
	 */
	@NotNull
	public static List distinct(@NotNull List selections) {
		return new ArrayList(new LinkedHashSet(selections));
	}

	private LogRoots(@NotNull Set<RefKey> branches) {
		this.branches = Collections.unmodifiableSet(branches);
	}

	@NotNull
	public Set<RefKey> getBranches() {
		return this.branches;
	}

	/**
	 * "All branches", or the sorted branch names.
	 */
	@NotNull
	public String getName() {
		return this == ALL_ROOTS ? "All branches" : describeBranches(sortedList(this.branches));
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LogRoots && (this == o || (this != ALL_ROOTS && o != ALL_ROOTS && this.branches.equals(((LogRoots) o).branches)));
	}

	@Override
	public int hashCode() {
		return this.branches.hashCode();
	}

	@Override
	public String toString() {
		return getName();
	}
}

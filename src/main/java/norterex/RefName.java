package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A ref name as git stores it, for example "refs/heads/main" or "HEAD". HEAD_REF and NO_REF are
 * shared instances that callers compare by identity.
 */
public final class RefName {
	public static final RefName HEAD_REF = new RefName("HEAD");
	public static final RefName MASTER_REF = new RefName("refs/heads/master");
	/**
	 * Stands for "no ref"; it has an empty name.
	 */
	public static final RefName NO_REF = new RefName("");

	private static final String HEADS = "refs/heads/";
	private static final String REMOTES = "refs/remotes/";
	private static final String TAGS = "refs/tags/";

	private final String name;

	/**
	 * "HEAD" gives the shared HEAD_REF.
	 */
	@NotNull
	public static RefName fromRefName(@NotNull String name) {
		return HEAD_REF.name.equals(name) ? HEAD_REF : new RefName(name);
	}

	/**
	 * A local branch from its short name, for example "main" gives "refs/heads/main".
	 */
	@NotNull
	public static RefName fromShortName(@NotNull String shortName) {
		return new RefName(HEADS + shortName);
	}

	private RefName(@NotNull String name) {
		this.name = name;
	}

	@NotNull
	public String getName() {
		return this.name;
	}

	/**
	 * The name without "refs/heads/", "refs/remotes/" or "refs/tags/"; other names stay whole.
	 */
	@NotNull
	public String getShortName() {
		for (String prefix : new String[] {HEADS, REMOTES, TAGS}) {
			if (this.name.startsWith(prefix)) {
				return this.name.substring(prefix.length());
			}
		}
		return this.name;
	}

	public boolean isHeadOrBranch() {
		return this == HEAD_REF || this.name.equals(HEAD_REF.name) || this.name.startsWith(HEADS);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof RefName && ((RefName) o).name.equals(this.name);
	}

	@Override
	public int hashCode() {
		return this.name.hashCode();
	}

	@Override
	public String toString() {
		return this.name;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One row of a branch table: a ref, the remote it is listed under, the group it belongs to, and
 * for a tracking branch how far it is ahead of and behind its tracked branch.
 */
public final class RefEntry {
	private final RepoRefs ref;
	@Nullable
	private final ResolvedRef parent;
	@Nullable
	private final String group;
	@Nullable
	private final CommitRef trackedRef;
	@Nullable
	private final Integer ahead;
	@Nullable
	private final Integer behind;
	private final boolean custom;

	/**
	 * @param custom true for a row the user entered rather than one read from the repository
	 */
	public RefEntry(@NotNull RepoRefs ref, @Nullable ResolvedRef parent, @Nullable String group, @Nullable CommitRef trackedRef,
	                @Nullable Integer ahead, @Nullable Integer behind, boolean custom) {
		this.ref = ref;
		this.parent = parent;
		this.group = group;
		this.trackedRef = trackedRef;
		this.ahead = ahead;
		this.behind = behind;
		this.custom = custom;
	}

	@NotNull
	public RepoRefs getRef() {
		return this.ref;
	}

	/**
	 * The remote the row is listed under; null for a local ref.
	 */
	@Nullable
	public ResolvedRef getParent() {
		return this.parent;
	}

	public boolean hasParent() {
		return this.parent != null;
	}

	@Nullable
	public String getGroup() {
		return this.group;
	}

	@Nullable
	public CommitRef getTrackedRef() {
		return this.trackedRef;
	}

	/**
	 * Commits on the ref that its tracked branch lacks; null when unknown.
	 */
	@Nullable
	public Integer getAhead() {
		return this.ahead;
	}

	@Nullable
	public Integer getBehind() {
		return this.behind;
	}

	public boolean isCustom() {
		return this.custom;
	}
}

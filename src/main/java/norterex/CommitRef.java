/*
 * Immutable ref name that derives a short name by stripping a heads, remotes or tags prefix, plus
 * a remote name for remote refs. Factories build refs from a raw name, a branch, or a remote and
 * branch. The conversions to and from RefName map the shared HEAD instance to RefName.HEAD_REF and
 * back by identity.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitRef implements Titled {
	public static final CommitRef HEAD = new CommitRef("HEAD");
	public static final CommitRef MASTER = new CommitRef("refs/heads/master");
	private final String fullName;
	private final String shortName;
	private final String remoteName;

	@NotNull
	public static CommitRef fromName(@NotNull final String name) {
		// Only the exact name "HEAD" yields the shared instance that toNativeRef recognizes by
		// identity. Every other call builds a new object, so compare refs with equals.
		final CommitRef $ = "HEAD".equals(name) ? HEAD : new CommitRef(name);
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public static CommitRef forBranch(@NotNull final String name) {
		final CommitRef $ = new CommitRef("refs/heads/" + name);
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public static CommitRef forRemote(@NotNull final String remote, @NotNull final String name) {
		final CommitRef $ = new CommitRef("refs/remotes/" + remote + "/" + name);
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	public static RefName toNativeRef(final CommitRef ref) {
		// Only the shared HEAD instance maps to HEAD_REF; any other ref goes through fromRefName
		// using its full name.
		return ref == null ? null : (ref == HEAD ? RefName.HEAD_REF : RefName.fromRefName(ref.fullName));
	}

	public static CommitRef fromNativeRef(final RefName ref) {
		return ref == null ? null : (ref == RefName.HEAD_REF ? HEAD : new CommitRef(ref.getName()));
	}

	private CommitRef(@NotNull final String name) {
		this.fullName = name;
		// Example: "refs/remotes/origin/main" gives the short name "origin/main" and the remote
		// "origin". A name without a known prefix, such as "HEAD", keeps its full text as the
		// short name.
		String prefix = "";
		if (name.startsWith("refs/heads/")) {
			prefix = "refs/heads/";
		} else if (name.startsWith("refs/remotes/")) {
			prefix = "refs/remotes/";
		} else if (name.startsWith("refs/tags/")) {
			prefix = "refs/tags/";
		}

		this.shortName = name.substring(prefix.length());
		String d = null;
		if (this.isRemote()) {
			int p = this.shortName.indexOf("/");
			// A short name with no slash, or one starting with a slash, leaves remoteName null.
			if (p > 0) {
				d = this.shortName.substring(0, p);
			}
		}

		this.remoteName = d;
	}

	@Override
	@NotNull
	public String getTitle() {
		String $ = this.shortName;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Override
	public int hashCode() {
		return 31 * this.fullName.hashCode() + this.shortName.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		if (o != null && o.getClass() == this.getClass()) {
			final CommitRef that = (CommitRef) o;
			return this.fullName.equals(that.fullName) && this.shortName.equals(that.shortName);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();
		b.append("CgCommitRef");
		b.append("[");
		b.append(this.fullName);
		b.append(']');
		return b.toString();
	}

	@NotNull
	public String getFullName() {
		String $ = this.fullName;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@NotNull
	public String getShortName() {
		String $ = this.shortName;
		if ($ == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return $;
		}
	}

	@Nullable
	public String getRemoteName() {
		return this.remoteName;
	}

	public boolean isBranch() {
		return this.fullName.startsWith("refs/heads/");
	}

	public boolean isRemote() {
		return this.fullName.startsWith("refs/remotes/");
	}

	public boolean isTag() {
		return this.fullName.startsWith("refs/tags/");
	}

	public boolean isHead() {
		// Compares by name, so any ref named "HEAD" counts as head, not only the shared instance.
		return this.fullName.equals(HEAD.fullName);
	}
}

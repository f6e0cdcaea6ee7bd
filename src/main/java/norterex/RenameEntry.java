/*
 * Records where a renamed or copied path came from, with a similarity score from 0 to 1 and
 * whether it was a copy.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public class RenameEntry {

	private final RepoPath oldPath;
	private final double score;
	private final boolean copy;

	public RenameEntry(@NotNull RepoPath pathRef, double score, boolean copy) {
		if (pathRef == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		// RenameScanner passes JGit's 0 to 100 score divided by 100, so 60 arrives as 0.6; any
		// value outside 0 to 1 fails the check.
		Assert.check(0.0d <= score && score <= 1.0d);
		this.oldPath = pathRef;
		this.score = score;
		this.copy = copy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.oldPath)
				.append(' ')
				.append(this.score)
				.append(" (").append(this.copy ? "copy" : "rename").append(')');
		return sb.toString();
	}

	public RepoPath getOldPath() {
		return oldPath;
	}

	public double getScore() {
		return score;
	}

	public boolean isCopy() {
		return copy;
	}
}

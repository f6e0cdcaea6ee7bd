package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects the branches of a push and asks, before pushing, how branches without a tracked branch
 * (Git) or without an SVN branch (SVN) are to be pushed.
 */
final class TrackingPrompt {
	private final List untracked = new ArrayList();
	private final List unmapped = new ArrayList();
	private boolean configureTracking;
	private boolean pushAsNew;

	/**
	 * trackedBranch is the branch's tracked branch, svnBranch the SVN branch it maps to; either
	 * may be null.
	 */
	public void addRef(@Nullable CommitRef branch, @Nullable CommitRef trackedBranch, @Nullable ResolvedRef svnBranch) {
		if (branch == null) {
			return;
		}
		if (trackedBranch == null) {
			untracked.add(branch);
		}
		if (svnBranch == null) {
			unmapped.add(branch);
		}
	}

	/**
	 * Asks only when a branch needs it; false if the user cancelled the push.
	 */
	public boolean promptUser(boolean svn, @NotNull ParentWindow parent) {
		configureTracking = false;
		pushAsNew = false;
		if (svn) {
			if (unmapped.isEmpty()) {
				return true;
			}
			if (!Dialogs.askYesNo(PushStrings.getPushDialogTitle(),
					describe(unmapped) + (unmapped.size() == 1 ? " does" : " do") + " not exist in the SVN repository yet.",
					"The branches will be created as new branches in the SVN repository.", "Push as New", true, parent)) {
				return false;
			}
			pushAsNew = true;
			return true;
		}
		if (untracked.isEmpty()) {
			return true;
		}
		final int choice = Dialogs.askChoice(PushStrings.getPushDialogTitle(),
				describe(untracked) + (untracked.size() == 1 ? " has" : " have") + " no tracked branch yet.",
				"With tracking configured, the pushed remote branch becomes the tracked branch for later pushes and pulls.",
				"Configure Tracking", "Push Only", true, parent);
		if (choice == 1) {
			return false;
		}
		configureTracking = choice == 8;
		return true;
	}

	public boolean isConfigureTracking() {
		return configureTracking;
	}

	public boolean isPushAsNew() {
		return pushAsNew;
	}

	private static String describe(List branches) {
		final StringBuilder builder = new StringBuilder(branches.size() == 1 ? "The branch " : "The branches ");
		for (Iterator it = branches.iterator(); it.hasNext(); ) {
			builder.append('\'').append(((CommitRef) it.next()).getShortName()).append('\'');
			if (it.hasNext()) {
				builder.append(", ");
			}
		}
		return builder.toString();
	}
}

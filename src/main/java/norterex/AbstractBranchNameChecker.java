/*
 * Checks and repairs branch names against the refs that a subclass supplies through getBranches()
 * and getCurrentBranch(). Each lookup (hasLocalBranch, confirm, isCurrentBranch) walks that
 * collection in order, casts each element to CommitRef and matches on the short name.
 * hasLocalBranch and isCurrentBranch skip refs that are not branches, and confirm skips refs that
 * are not tags. findNameError holds the syntax rules that reportError turns into a
 * ValidationException. makeValidName blanks out the characters and sequences those rules reject,
 * then adds a numeric suffix until the name is unused.
 */
package norterex;

import java.util.Collection;

/**
 * All checks scan getBranches(). Its elements must be CommitRef, or the casts fail.
 */
public abstract class AbstractBranchNameChecker implements Output, BranchNameChecker {

    protected abstract Collection getBranches();

    protected abstract CommitRef getCurrentBranch();

    /**
     * A null collection is rejected here with IllegalArgumentException. currentBranch is not
     * checked and may be null; isCurrentBranch then compares a matching branch against null, which
     * by the equals contract gives false.
     */
    public static BranchNameChecker forLocal(Collection branches, CommitRef currentBranch) {
        if (branches == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        return new LocalBranchNameChecker(branches, currentBranch);
    }

    /**
     * The same null rule applies as in forLocal, but the checker is returned typed as Output
     * rather than BranchNameChecker.
     */
    public static Output forRemote(Collection branches, CommitRef currentBranch) {
        if (branches == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        return new RemoteBranchNameChecker(branches, currentBranch);
    }

    /**
     * Only branch refs count. The name comparison is done with Comparisons.equal.
     */
    public final boolean hasLocalBranch(String branchName) {
        for (Object o : getBranches()) {
            CommitRef branch = (CommitRef) o;
            // Tags and other non-branch refs with the same short name do not count, so a tag named
            // "v1" does not block a branch named "v1".
            if (!branch.isBranch())
                continue;
            if (Comparisons.equal(branchName, branch.getShortName()))
                return true;
        }
        return false;
    }

    /**
     * Reports only that the name is already taken, not syntax problems; null means no local branch
     * has that name.
     */
    public String getNameError(String branchName) {
        if (hasLocalBranch(branchName))
            return "A local branch with this name already exists. Use a different name.";
        return null;
    }

    public void checkNameAvailable(String branchName) throws ValidationException {
        if (hasLocalBranch(branchName))
            throw new ValidationException("A local branch with this name already exists. Use a different name.");
    }

    public void checkNotCurrent(String branchName) throws ValidationException {
        if (isCurrentBranch(branchName))
            throw new ValidationException("Choose a different branch, the current branch can't be used.");
    }

    /**
     * Worked example: "origin/feature:x.lock" keeps "feature:x.lock", loses ".lock" to give
     * "feature:x ", and the colon becomes a space, giving "feature x ". Trimming the trailing
     * space gives "feature x", then "feature-x". If that name is taken, it tries "feature-x-2",
     * "feature-x-3" and so on.
     */
    public String makeValidName(String branchName) {
        // Only the text after the last slash is kept, and no later step adds a slash, so the
        // result never contains '/'.
        int i = branchName.lastIndexOf('/');
        if (i >= 0)
            branchName = branchName.substring(i + 1);
        if (branchName.startsWith(".")) {
            branchName = ' ' + branchName.substring(1);
        }
        if (branchName.endsWith(".")) {
            branchName = branchName.substring(0, branchName.length() - 1) + ' ';
        }
        if (branchName.endsWith(".lock")) {
            branchName = branchName.substring(0, branchName.length() - 5) + ' ';
        }
        StringBuilder sb = new StringBuilder(branchName);
        for (i = 0; i < sb.length(); ++i) {
            if (isInvalidChar(sb.charAt(i)))
                sb.setCharAt(i, ' ');
        }
        // "..", "@{" and two backslashes each become a space, then double spaces shrink to one.
        // Only one leading and one trailing space is trimmed below.
        branchName = StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(StringUtils2.replace(sb.toString(), "..", " "), "@{", " "), "\\\\", " "), "  ", " ");
        if (branchName.startsWith(" "))
            branchName = branchName.substring(1);
        if (branchName.endsWith(" "))
            branchName = branchName.substring(0, branchName.length() - 1);
        // Input such as "/" or "*" leaves nothing after trimming, so the fixed fallback "branch"
        // is used.
        if (branchName.length() == 0)
            branchName = "branch";
        branchName = branchName.replace(' ', '-');
        if (!hasLocalBranch(branchName))
            return branchName;
        // Numbering starts at 2 and stops at the first free name, so the loop ends as long as the
        // collection is finite.
        i = 2;
        String newBranchName = null;
        do {
            newBranchName = branchName + "-" + i;
            ++i;
        } while (hasLocalBranch(newBranchName));
        return newBranchName;
    }

    /**
     * Checks syntax only, not whether the name exists. The first rule that fails in findNameError
     * decides the message.
     */
    public void reportError(String branchName) throws ValidationException {
        final String error = findNameError(branchName);
        if (error != null)
            throw new ValidationException(error);
    }

    /**
     * Mirrors hasLocalBranch but matches only tag refs, returning true when a tag with this short
     * name exists.
     */
    public boolean confirm(String tagName) {
        for (Object o : getBranches()) {
            CommitRef tag = (CommitRef) o;
            if (!tag.isTag())
                continue;
            if (Comparisons.equal(tagName, tag.getShortName()))
                return true;
        }
        return false;
    }

    /**
     * Rules are tried in a fixed order and the first match wins, so "a/..b" reports the dot rule
     * rather than the consecutive-dots rule. A null name throws NullPointerException.
     */
    private String findNameError(String name) {
        if (name.startsWith(".") || StringUtils2.contains(name, "/."))
            return "No slash-separated component can begin with a dot.";
        if (StringUtils2.contains(name, ".."))
            return "No consecutive dots are allowed.";
        for (int i = 0; i < name.length(); ++i) {
            if (isInvalidChar(name.charAt(i)))
                return "The name must not contain control characters, space, ~, ^, :, ?, * or [.";
        }
        if (name.endsWith("/") || name.endsWith("."))
            return "The name must not end with a slash or dot.";
        if (name.endsWith(".lock"))
            return "The name must not end with '.lock'.";
        if (StringUtils2.contains(name, "@{") || StringUtils2.contains(name, "\\\\"))
            return "The name must not contain the sequences @{ nor \\\\.";
        return null;
    }

    /**
     * Anything below a space (codes 0 to 31) counts as a control character, as do the seven listed
     * characters.
     */
    private boolean isInvalidChar(char ch) {
        return ch < ' ' || StringUtils2.containsChar(" ~^:?*[", ch);
    }

    /**
     * Uses the first branch whose short name matches and compares it with getCurrentBranch() using
     * equals. A name with no matching branch returns false, so checkNotCurrent lets unknown names
     * through.
     */
    private boolean isCurrentBranch(String branchName) {
        for (Object o : getBranches()) {
            CommitRef branch = (CommitRef) o;
            if (!branch.isBranch())
                continue;
            if (Comparisons.equal(branchName, branch.getShortName())) {
                final CommitRef headRef = getCurrentBranch();
                return branch.equals(headRef);
            }
        }
        return false;
    }

}

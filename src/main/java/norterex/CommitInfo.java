package norterex;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.eclipse.jgit.lib.PersonIdent;

/** Describes a commit. */
public final class CommitInfo {

    /**
     * parents holds the explicit parent list and may be null when none are set. The commit's own
     * parents live in data.
     */
    private final CommitData data;
    private final List        parents;
    private final RepoPath    tree;
    private final RenameEntry     path;

    /** Creates a commit info block. */
    public CommitInfo(CommitData data, List parents, RepoPath tree, RenameEntry path) {
     
     	if(tree == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.data    = data;
        // The list is kept as given, so getExplicitParents returns a read-only view that still
        // reflects later changes to it.
        this.parents = parents;
        this.tree    = tree;
        this.path    = path;
    }

    /** Creates a commit info block. */
    public CommitInfo(CommitId commit,
                      CommitId tree1,
                      List fromparents,
                      List parents1,
                      PersonIdent author, 
                      PersonIdent commiter,
                      String message, 
                      String shortmessage,
                      RepoPath tree,
                      RenameEntry path)
	{
        // fromparents becomes the explicit parent list, while parents1 goes into the commit data
        // returned by getParents.
        this(
        	new CommitData(commit,  tree1,   author, commiter,  message,  shortmessage, parents1),
            fromparents,
            tree,
            path);

        // The delegated constructor already rejects a null tree first, reporting it as argument 2.
        if(tree == null) {
            throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
        }
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        
        sb.append("commit = ").append(getCommitId());
        // Reads the committer date directly, so a null date prints as "null" here instead of
        // throwing as getCommitDate does.
        sb.append("; path = \"").append(path);
        sb.append("; author = ").append(data.getAuthorName());
        sb.append("; committer = ").append(data.getCommitterName());
        sb.append("; commit time = ").append(data.getCommitterDate());
        sb.append("; commit message = \"").append(getMessage());
        return sb.toString();
    }

    /** Returns the internal data block. */
    public CommitData getData() {

        return data;
    }

    /** Returns the commit's object id. */
    public CommitId getCommitId() {

        return data.getCommitId();
    }

    /** Returns the commit author's name. */
    public String getAuthorName() {

        return data.getAuthorName();
    }

    /** Returns the commit author's email. */
    public String getAuthorEmail() {

        return data.getAuthorEmail();
    }

    /** Returns the commit author's date. */
    public Date getAuthorDate() {

        return data.getAuthorDate();
    }

    /** Returns the commit committer's name. */
    public String getCommitterName() {

        return data.getCommitterName();
    }

    /** Returns the commit committer's email. */
    public String getCommitterEmail() {

        return data.getCommitterEmail();
    }

    /** Returns the commit's commit date. */
    public Date getCommitDate() {

        // Throws IllegalStateException rather than returning null when the data has no committer
        // date.
        Date date = data.getCommitterDate();
        if(date == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return date;
    }

    /** Returns the commit message. */
    public String getMessage() {

        return data.getCommitMessage();
    }

    /** Returns the commit's short message. */
    public String getShortMessage() {

        return data.getShortMessage();
    }

    /** Returns the commit's first parent id (if any). */
    public CommitId getFirstParent() {

        // Returns null when the commit data lists no parents.
        if(data.getParents().size() > 0) {
            return (CommitId)data.getParents().get(0);
        } else {
            return null;
        }
    }

    /** Returns the commit's complete parent id list. */
    public List getParents() {

        return data.getParents();
    }

    /** Returns whether explicit parents are set for this commit. */
    public boolean hasExplicitParents() {

        // An empty explicit list still counts as set; only null means unset.
        return parents != null;
    }

    /** Returns the explicit parents, or an empty list if none are set. */
    public List getExplicitParents() {

        if(parents != null) {
            return Collections.unmodifiableList(parents);
        } else {
            return Collections.emptyList();
        }
    }

    /** Returns the commit's tree. */
    public RepoPath getTree() {

        RepoPath tree1 = tree;
        if(tree1 == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return tree1;
    }

    /** Returns an optional path. */
    public RenameEntry getPath() {

        return path;
    }
}

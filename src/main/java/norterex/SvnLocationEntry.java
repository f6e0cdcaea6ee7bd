/*
 * Describes one fetch location for the selectors: either a bare URL string or a configured remote
 * with a set it is matched against. Remote-backed entries carry a description string, the remote,
 * a remote entry only for GitSvnRemote remotes, and the set; URL-only entries have no remote, no
 * remote entry and an empty set. SvnLocationRenderer shows getDisplayName followed by
 * getRevisionSuffix.
 */
package norterex;

import java.util.Collections;
import java.util.Set;

public final class SvnLocationEntry
        implements LocationDescriptor
{
    private final String url;
    private final Remote location;
    private final VcsType remoteEntry;
    private final Set workingTrees;

    /**
     * URL-only form; getDisplayName returns the URL and getRevisionSuffix returns null for it.
     */
    public SvnLocationEntry(String str){
        if(str == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.url = str;
        this.remoteEntry = null;
        this.location = null;
        this.workingTrees = Collections.emptySet();
    }

    public SvnLocationEntry(Remote res, Set set){
        if(res == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(set == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else{
            // The description is built for every remote type, Git remotes included, and always
            // starts with SVN.
            this.url = describeLocation(res);
            // remoteEntry is set only for GitSvnRemote remotes. Otherwise it is null.
            this.remoteEntry = res instanceof GitSvnRemote ? new VcsType(res.getName()) : null;
            this.location = res;
            this.workingTrees = set;
        }
    }

    public String getUrl(){
        return this.url;
    }

    @Override
    public String toString(){
        return "[urlEntry=" + this.location + "]";
    }

    public Remote getLocation(){
        return this.location;
    }

    public Set getWorkingTrees(){
        // Wraps the stored set on each call, so callers cannot change it through this view.
        Set unmodifiableSet = Collections.unmodifiableSet(this.workingTrees);
        if(unmodifiableSet == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return unmodifiableSet;
    }

    /**
     * Remote name when a remote exists, otherwise the URL; a null result in either branch ends in
     * IllegalStateException.
     */
    public String getDisplayName(){
        if(this.location == null){
            String str = this.url;
            if(str != null){
                return str;
            }
        }
        else{
            String name = this.location.getName();
            if(name != null){
                return name;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    public String getRevisionSuffix(){
        if(this.location == null){
            return null;
        }
        // E.g. a remote whose URL displays as u gives the suffix " (u)".
        return " (" + this.location.getUrl().display() + ")";
    }

    public VcsType getRemoteEntry(){
        return this.remoteEntry;
    }

    /**
     * Checks for cancellation first, then builds e.g. SVN 'main' (u) for a remote named main whose
     * URL displays as u. An empty display text drops the parenthesised part, giving SVN 'main'.
     */
    private static String describeLocation(Remote res){
        StringBuilder sb = new StringBuilder();
        Cancellation.checkpoint();
        sb.append("SVN '");
        sb.append(res.getName());
        sb.append("'");
        String revision = StringUtils2.emptyToNull(res.getUrl().display());
        if(revision != null){
            sb.append(" (");
            sb.append(revision);
            sb.append(')');
        }
        String sb2 = sb.toString();
        if(sb2 == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return sb2;
    }
}

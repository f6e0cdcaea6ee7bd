/*
 * Describes how SVN paths map to Git refs through up to three bindings (fetch, push and tag) plus
 * optional extras, all gathered in allSpecs in that order. Every lookup scans allSpecs in order
 * and returns the first binding that matches, so earlier specs win when several match. Static
 * presets cover common layouts, and layoutsCompatible compares two layouts rooted at different
 * URLs.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SvnLayout {

    private static final BranchBinding gitSvnRefSpec = new BranchBinding(":refs/remotes/git-svn");
    private static final BranchBinding trunkRefSpec = new BranchBinding("trunk:refs/remotes/trunk");
    private static final BranchBinding branchesRefSpec = new BranchBinding("branches/*:refs/remotes/*");
    private static final BranchBinding tagsRefSpec = new BranchBinding("tags/*:refs/remotes/tags/*");

    private static final BranchBinding svnTrunkRefSpec = new BranchBinding("trunk:refs/remotes/svn/trunk");
    private static final BranchBinding svnBranchesRefSpec = new BranchBinding("branches/*:refs/remotes/svn/*");
    private static final BranchBinding svnTagsRefSpec = new BranchBinding("tags/*:refs/remotes/svn/tags/*");

    private static final BranchBinding plainTagsRefSpec = new BranchBinding("tags/*:refs/tags/*");

    /**
     * The presets differ in their targets. standardLayout and plainLayout share trunk and branches
     * but map tags under refs/remotes/tags and refs/tags respectively. svnLayout nests everything
     * under refs/remotes/svn, and gitSvnLayout has only a fetch spec.
     */
    public static final SvnLayout standardLayout = new SvnLayout(trunkRefSpec, branchesRefSpec, tagsRefSpec);
    public static final SvnLayout plainLayout = new SvnLayout(trunkRefSpec, branchesRefSpec, plainTagsRefSpec);
    public static final SvnLayout svnLayout = new SvnLayout(svnTrunkRefSpec, svnBranchesRefSpec, svnTagsRefSpec);
    public static final SvnLayout gitSvnLayout = new SvnLayout(gitSvnRefSpec, null, null);

    protected final BranchBinding fetchSpec;
    protected final BranchBinding pushSpec;
    protected final BranchBinding tagSpec;
    /**
     * extraSpecs may be null; allSpecs is never null, and it is empty when every spec is null.
     */
    protected final Collection extraSpecs;
    protected final Collection allSpecs;

    /**
     * Not symmetric: each spec of layout2, joined under url2's path, must match some spec of
     * layout1 joined under url1's path. It returns false at the first spec with no match, and a
     * layout2 with no specs is always compatible.
     */
    public static boolean layoutsCompatible(SvnUrl url1, SvnLayout layout1, SvnUrl url2, SvnLayout layout2) {
        // Leading slashes are stripped so both paths are joined the same way.
        String path1 = PathUtils.stripLeadingSlash(url1.getPath());
        String path2 = PathUtils.stripLeadingSlash(url2.getPath());

        Collection specs1 = layout1.getAllSpecs();
        for (Iterator iterator = layout2.getAllSpecs().iterator(); iterator.hasNext(); ) {
            BranchBinding spec2 = (BranchBinding) iterator.next();
            String remote2 = PathUtils.joinPaths(path2, spec2.getLocalPattern());

            boolean compatible = false;
            for (Iterator iterator1 = specs1.iterator(); iterator1.hasNext(); ) {
                BranchBinding spec1 = (BranchBinding) iterator1.next();
                String joined = PathUtils.joinPaths(path1, spec1.getLocalPattern());
                if (PathUtils.matchesWildcardPath(joined, remote2)) {
                    compatible = true;
                    break;
                }
            }

            if (!compatible) {
                return false;
            }
        }

        return true;
    }

    public SvnLayout(BranchBinding fetchSpec, BranchBinding pushSpec, BranchBinding tagSpec) {
        this(fetchSpec, pushSpec, tagSpec, null);
    }

    public SvnLayout(BranchBinding fetchSpec, BranchBinding pushSpec, BranchBinding tagSpec, Collection extraSpecs) {
        this.fetchSpec = fetchSpec;
        this.pushSpec = pushSpec;
        this.tagSpec = tagSpec;
        this.extraSpecs = extraSpecs;

        // The capacity of 3 is only a starting size, and extras grow the list. Insertion order
        // sets lookup priority.
        allSpecs = new ArrayList(3);
        if (fetchSpec != null) {
            allSpecs.add(fetchSpec);
        }
        if (pushSpec != null) {
            allSpecs.add(pushSpec);
        }
        if (tagSpec != null) {
            allSpecs.add(tagSpec);
        }
        if (extraSpecs != null) {
            allSpecs.addAll(extraSpecs);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The classes are compared exactly, so a subclass instance never equals a plain SvnLayout.
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        }

        SvnLayout that = (SvnLayout) obj;
        return sameValue(fetchSpec, that.fetchSpec) &&
               sameValue(pushSpec, that.pushSpec) &&
               sameValue(tagSpec, that.tagSpec) &&
               sameValue(extraSpecs, that.extraSpecs) &&
               sameValue(allSpecs, that.allSpecs);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal layouts hash alike.
        return 0 ^
                ((fetchSpec != null) ? fetchSpec.hashCode() : 0) ^
                ((pushSpec != null) ? pushSpec.hashCode() : 0) ^
                ((tagSpec != null) ? tagSpec.hashCode() : 0) ^
                ((extraSpecs != null) ? extraSpecs.hashCode() : 0) ^
                ((allSpecs != null) ? allSpecs.hashCode() : 0);
    }

    private static boolean sameValue(Object o1, Object o2) {
        return (o1 == o2) || (o1 != null && o1.equals(o2));
    }

    public BranchBinding getFetchSpec() {
        return fetchSpec;
    }

    public BranchBinding getPushSpec() {
        return pushSpec;
    }

    public BranchBinding getTagSpec() {
        return tagSpec;
    }

    public Collection<BranchBinding> getExtraSpecs() {
        return extraSpecs;
    }

    /**
     * Returns the list itself, the same one the lookups scan.
     */
    public Collection<BranchBinding> getAllSpecs() {
        return allSpecs;
    }


    /**
     * Returns the first binding for which toRemoteIfLocalMatches gives non-null, or null when none
     * does.
     */
    public BranchBinding findSourceSpec(String path) {
        BranchBinding spec;
        for (Iterator iterator = getAllSpecs().iterator(); iterator.hasNext();) {
            spec = (BranchBinding) iterator.next();
            BranchBinding match = spec.toRemoteIfLocalMatches(path);
            if (match != null) {
                return match;
            }
        }

        return null;
    }

    /**
     * Matches on refName.getName().
     */
    public BranchBinding findSpecFor(RefName refName) {
        return findMatchingDestination(refName.getName());
    }

    /**
     * Same ordered scan as findSourceSpec, but using toLocalIfRemoteMatches.
     */
    public BranchBinding findMatchingDestination(String refName) {
        BranchBinding spec;
        for (Iterator iterator = getAllSpecs().iterator(); iterator.hasNext();) {
            spec = (BranchBinding) iterator.next();
            BranchBinding match = spec.toLocalIfRemoteMatches(refName);
            if (match != null) {
                return match;
            }
        }

        return null;
    }

    public BranchBinding findPushSpec(String refName) {
        // Layouts without a push spec, such as gitSvnLayout, give null. Otherwise only the push
        // spec is expanded, never the fetch or tag spec.
        if (pushSpec == null) {
            return null;
        }

        return pushSpec.expand(refName);
    }

    public BranchBinding findAnySpec(String reference) {
        BranchBinding spec;
        // Scans the allSpecs field directly, which is the same list getAllSpecs returns.
        for (Iterator iterator = allSpecs.iterator(); iterator.hasNext();) {
            spec = (BranchBinding) iterator.next();
            BranchBinding binding = spec.relativeTo(reference);
            if (binding != null) {
                return binding;
            }
        }

        return null;
    }
}

/*
 * Probes a Subversion URL to tell whether it, or the URL one level up, lists a trunk directory,
 * and records ref bindings that map trunk, branches and tags onto refs/remotes/svn. detect opens
 * connections through a pool built from the given credentials and disposes of it on every exit
 * path. Two static helpers classify AppException chains by walking their causes for SVNKit
 * exception types.
 */
package norterex;

import lombok.SneakyThrows;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.SVNAuthenticationException;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNErrorCode;
import org.tmatesoft.svn.core.SVNErrorMessage;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.internal.wc.DefaultSVNOptions;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.util.SVNDebugLog;

public class SvnRepoInfo {

    private final SvnUrl url;
    private final SvnLayout refSpec;
    private final SvnUrl parentUrl;
    private final SvnLayout parentRefSpec;
    private final boolean standardLayout;

    /**
     * Tries the URL itself first; a trunk there gives a standard result whose parent URL equals
     * the URL. Otherwise, when the URL lies below the repository root, the URL with removePathTail
     * applied is tried. If neither lists trunk, the result is non-standard with a null parent URL
     * and bindings. Every result carries SvnLayout.gitSvnLayout as its main layout, not the
     * detected one.
     */
    @SneakyThrows
    public static SvnRepoInfo detect(final @NotNull SvnUrl url, final @NotNull SecurityCallbacks credentials) throws AppException {
        SVNRepository repo = null;
        final ISVNAuthenticationManager authenticationManager = GitSvnRepository.createAuthenticationManager(credentials);
        final DefaultSVNOptions options = SVNWCUtil.createDefaultOptions(true);
        final DefaultSVNRepositoryPool repositoryPool = new DefaultSVNRepositoryPool(authenticationManager, options);
        repositoryPool.setDebugLog(SVNDebugLog.getDefaultLog());

        String tail = null;
        try {
            repo = repositoryPool.createRepository(url.getUrl(), true);
            final SvnLayout refSpec = buildRefSpec(repo, "");
            if(refSpec != null) {
                return new SvnRepoInfo(url, SvnLayout.gitSvnLayout, url, refSpec, true);
            } else {
                // getRepositoryPath gives the URL's path relative to the repository root; an empty
                // tail means the URL already is the root, so there is no parent to try.
                tail = PathUtils.stripLeadingSlash(repo.getRepositoryPath(""));
                if(tail.length() > 0) {
                    final SvnUrl newUrl = SvnUrl.of(url.getUrl().removePathTail());
                    final SVNRepository repo2 = repositoryPool.createRepository(newUrl.getUrl(), true);
                    final SvnLayout refSpec2 = buildRefSpec(repo2, "");
                    if(refSpec2 != null) {
                        return new SvnRepoInfo(url, SvnLayout.gitSvnLayout, newUrl, refSpec2, true);
                    }
                }
            }
        } catch (SVNException e) {
            throw AppException.wrap(e);
        } finally {
            // Runs after the early returns too, closing the repositories opened for both probes.
            repositoryPool.dispose();
        }


        return new SvnRepoInfo(url, SvnLayout.gitSvnLayout, null, null, false);
    }

    public static boolean isAuthenticationError(final AppException ex) {
        // Walks the whole cause chain, so an authentication failure wrapped at any depth is
        // detected.
        for(Throwable ce = ex; ce != null; ce = ce.getCause()) {
            if(ce instanceof SVNAuthenticationException) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first SVNException without a cause is classified. Not-found, local open (a file URL
     * that is no SVN repository) and DAV request failures count as expected, and a missing error
     * message counts as expected too.
     */
    public static boolean isUnexpectedSvnError(final AppException ex) {
        for(Throwable ce = ex; ce != null; ce = ce.getCause()) {
            if(ce instanceof SVNException && ce.getCause() == null) {
                final SVNErrorMessage errorMessage = ((SVNException) ce).getErrorMessage();
                if(errorMessage == null) return false;

                final SVNErrorCode code = errorMessage.getErrorCode();
                return code != SVNErrorCode.FS_NOT_FOUND && code != SVNErrorCode.RA_LOCAL_REPOS_OPEN_FAILED && code != SVNErrorCode.RA_DAV_REQUEST_FAILED;
            }
        }
        // Reached when the chain holds no SVNException without a cause.
        return false;
    }

    private SvnRepoInfo(final @NotNull SvnUrl url, final @NotNull SvnLayout refSpec, final SvnUrl parentUrl, final SvnLayout refSpec2,
                        final boolean standard) {
        this.url = url;
        this.refSpec = refSpec;
        this.parentUrl = parentUrl;
        this.parentRefSpec = refSpec2;
        this.standardLayout = standard;
    }

    public @NotNull SvnUrl getUrl() {
        // detect dereferences the URL before constructing, so a URL that came through detect is
        // never null here.
        if (url == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return url;
        }
    }

    public @NotNull SvnLayout getRefSpec() {
        if (refSpec == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return refSpec;
        }
    }

    public SvnUrl getParentUrl() {
        return parentUrl;
    }

    public SvnLayout getParentRefSpec() {
        return parentRefSpec;
    }

    public boolean isStandardLayout() {
        return standardLayout;
    }

    private static SvnLayout buildRefSpec(final SVNRepository repo, final String path) throws SVNException {
        final List children = new ArrayList();
        repo.getDir(path, SVNRepository.INVALID_REVISION, false, children);
        final Iterator it = children.iterator();
        String trunkName = null;
        String tagsName = null;
        String branchesName = null;
        while (it.hasNext()) {
            final SVNDirEntry entry = (SVNDirEntry) it.next();
            // An entry without a valid revision aborts the probe with an UNKNOWN SVNException,
            // which detect wraps in AppException.
            if (entry.getRevision() == SVNRepository.INVALID_REVISION) {
                throw new SVNException(
                        SVNErrorMessage.create(SVNErrorCode.UNKNOWN, "This seems to be no valid SVN repository."));
            }

            final String entryName = entry.getName();
            // If two children differ only in case, the one listed last wins.
            if (entryName.equalsIgnoreCase("trunk")) {
                trunkName = entryName;
            } else if (entryName.equalsIgnoreCase("tags")) {
                tagsName = entryName;
            } else if (entryName.equalsIgnoreCase("branches")) {
                branchesName = entryName;
            }
        }
        if(trunkName == null) return null;

        final String actualTags = tagsName != null ? tagsName : "tags";
        final String actualBranches = branchesName != null ? branchesName : "branches";

        final BranchBinding trunkRefSpec = new BranchBinding(trunkName + ":refs/remotes/svn/" + trunkName);
        final BranchBinding branchesRefSpec = new BranchBinding(actualBranches + "/*:refs/remotes/svn/*");
        final BranchBinding tagsRefSpec = new BranchBinding(actualTags + "/*:refs/remotes/svn/" + actualTags + "/*");

        return new SvnLayout(trunkRefSpec, branchesRefSpec, tagsRefSpec);
    }
}

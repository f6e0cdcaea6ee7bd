/*
 * Reads a repository's git config into an immutable snapshot: remotes, git-svn remotes, branch
 * sections, the section for the checked-out branch and git-svn branch mappings. load opens the
 * repository with JGit and builds the remotes first, so that branch sections can link to those
 * same instances. It then scans the git-svn layer and closes both repositories before returning.
 * Lookup methods scan the lists in order and return null when nothing matches.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.util.StringUtils;

public class GitConfigSnapshot {
	public static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.repository");
	/**
	 * These raw lists hold GitRemote, BranchConfig, GitSvnRemote and SvnBranchMapping elements,
	 * following the order of the fields.
	 */
	private final List remotes;
	private final List branches;
	private final List svnRemotes;
	private final List refMappings;
	/**
	 * Null when no branch section matches HEAD's full ref, as in an empty snapshot.
	 */
	private final BranchConfig currentBranch;

	/**
	 * Has no remotes, branches or mappings and no current branch, so every lookup on it returns
	 * null.
	 */
	public static GitConfigSnapshot empty() {
		GitConfigSnapshot repositoryConfig = new GitConfigSnapshot(Collections.emptyList(), Collections.emptyList(), null, Collections.emptyList(), Collections.emptyList());
		if (repositoryConfig == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return repositoryConfig;
	}

	public static GitConfigSnapshot forRepository(GitRepository gitRepository) throws BaseException {
		// load resolves the git dir from the work tree again.
		GitConfigSnapshot load = load(gitRepository.getWorkTree());
		if (load == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return load;
	}

	/**
	 * Two catches wrap IOException in BaseException: the inner one covers reading refs and config,
	 * and the outer one covers opening the repository.
	 */
	public static GitConfigSnapshot load(File file) throws BaseException {
		try {
			Repository openRepository = GitRepository.openRepository(GitRepository.resolveGitDir(file), GitRunner.detectFileSystem(false));
			try {
				try {
                    String fullBranch = openRepository.getFullBranch();
                    // Full name of what HEAD points at, used below to pick the current branch
                    // section.
                    CommitRef parseRef = fullBranch != null ? CommitRef.fromName(fullBranch) : null;
                    StoredConfig config = openRepository.getConfig();
                    Set subsections = config.getSubsections("remote");
                    List remotes = new ArrayList();
                    // Maps a remote name to its GitRemote, so a branch section reuses the same
                    // instance; getBranchesFor compares remotes by identity and depends on this.
                    Map map = new HashMap();
                    for (String subsection : (Set<String>) subsections) {
                        String string = config.getString("remote", subsection, "url");
                        String string2 = config.getString("remote", subsection, "fetch");
                        // A remote is kept only if it has both url and fetch; otherwise it is
                        // skipped silently, and branches naming it get a null remote.
                        if (!(string == null || string2 == null)) {
                            RefSpecWrapper parse = RefSpecWrapper.parse(string2);
                            GitRemote remote = new GitRemote(subsection, ParsedUrl.parse(string), parse);
                            map.put(subsection, remote);
                            remotes.add(remote);
                        }
                    }
                    Set subsections2 = config.getSubsections("svn-remote");
                    List svnRemotes = new ArrayList();
                    for (String subsection2 : (Set<String>) subsections2) {
                        String string3 = config.getString("svn-remote", subsection2, "url");
                        String string4 = config.getString("svn-remote", subsection2, "fetch");
                        // Svn-remote sections follow the same rule: both url and fetch are needed.
                        if (!(string3 == null || string4 == null)) {
                            RefSpecWrapper parse2 = RefSpecWrapper.parse(string4);
                            svnRemotes.add(new GitSvnRemote(subsection2, ParsedUrl.parse(string3), parse2.getSource(), parse2.getDestination()));
                        }
                    }
                    Set subsections3 = config.getSubsections("branch");
                    List branches = new ArrayList();
                    BranchConfig branchConfig = null;
                    for (String subsection3 : (Set<String>) subsections3) {
                        CommitRef forBranch = CommitRef.forBranch(subsection3);
                        String string5 = config.getString("branch", subsection3, "remote");
                        // Null when the section names no remote, or names one that wasn't kept
                        // above.
                        GitRemote data = (GitRemote) map.get(string5);
                        String string6 = config.getString("branch", subsection3, "merge");
                        // Null when rebase is unset or isn't a boolean string that JGit
                        // recognises.
                        Boolean booleanOrNull = StringUtils.toBooleanOrNull(config.getString("branch", subsection3, "rebase"));
                        CommitRef parseRef2 = string6 != null ? CommitRef.fromName(string6) : null;
                        CommitRef parseRef3 = string6 != null ? CommitRef.fromName(string6) : null;
                        // Derives the remote-tracking ref. With remote origin and merge
                        // refs/heads/main, it is forRemote(origin, the merge ref's short name).
                        // Remote . means the local repository, so a local branch ref is built
                        // instead. If remote or merge is missing, the raw merge ref is used, which
                        // may be null.
                        CommitRef remoteRef = (string5 == null || string6 == null) ? parseRef3 : string5.equals(".") ? CommitRef.forBranch(parseRef3.getShortName()) : CommitRef.forRemote(string5, parseRef3.getShortName());
                        BranchConfig branchSection = new BranchConfig(forBranch, data, remoteRef, parseRef2, booleanOrNull);
                        branches.add(branchSection);
                        // Picks the section whose branch equals HEAD's ref; the check asserts that
                        // at most one section does.
                        if (forBranch.equals(parseRef)) {
                            Assert.check(branchConfig == null);
                            branchConfig = branchSection;
                        }
                    }
                    // git-svn branch mappings; failures are only logged when git-svn support is enabled
                    ArrayList refMappings = new ArrayList();
                    try {
                        // Opens the same work tree again through the git-svn layer and closes it
                        // in finally, even when the scan fails.
                        GitSvnRepository gitRepository = GitSvnRepository.openRepository(file, SecurityCallbacks.NO_OP, FileCheck.defaultCheck);
                        try {
                            BranchMap scan = BranchMap.scan(gitRepository, VcsType.DEFAULT, TaskProgressMonitor.NO_OP);
                            // Each branch listed by the map becomes a mapping to the branch it is
                            // mapped to.
                            for (RefName refName : (Set<RefName>) scan.listBranches(true)) {
                                RefName mappedBranch = scan.getMappedBranch(refName);
                                refMappings.add(new SvnBranchMapping(CommitRef.fromNativeRef(refName), CommitRef.fromNativeRef(mappedBranch)));
                            }
                        } finally {
                            gitRepository.closeRepository();
                        }
                    } catch (Throwable th) {
                        if (RepositoryServices.gitSvnEnabled) {
                            LOG.error(th.getMessage());
                        } else {
                            throw new BaseException(th);
                        }
                    }
                    GitConfigSnapshot result = new GitConfigSnapshot(remotes, branches, branchConfig, svnRemotes, refMappings);
                    if (result == null) {
                        throw new IllegalStateException("@NotNull method must not return null");
                    }
                    return result;
                } catch (IOException e) {
                    throw new BaseException(e);
                }
			} finally {
				openRepository.close();
			}
		} catch (IOException e2) {
			throw new BaseException(e2);
		}
	}

	/**
	 * Copies every list, so later changes to the caller's lists don't reach the snapshot.
	 */
	private GitConfigSnapshot(List remotes, List branches, BranchConfig currentBranch, List svnRemotes, List refMappings) {
		this.remotes = new ArrayList(remotes);
		this.branches = new ArrayList(branches);
		this.currentBranch = currentBranch;
		this.svnRemotes = new ArrayList(svnRemotes);
		this.refMappings = new ArrayList(refMappings);
	}

	/**
	 * Returns a read-only view; getBranches and getSvnRemotes work the same way.
	 */
	public List getRemotes() {
		return Collections.unmodifiableList(this.remotes);
	}

	/**
	 * Returns the first remote named origin, or null.
	 */
	public GitRemote getOrigin() {
		for (GitRemote remote : (List<GitRemote>) this.remotes) {
			if ("origin".equals(remote.getName())) {
				return remote;
			}
		}
		return null;
	}

	public List getBranches() {
		return Collections.unmodifiableList(this.branches);
	}

	public List getSvnRemotes() {
		return Collections.unmodifiableList(this.svnRemotes);
	}

	public BranchConfig getCurrentBranch() {
		return this.currentBranch;
	}

	/**
	 * Matches by name: for example, a RemoteBranch's label is its remote name, which gives the
	 * GitRemote of that name.
	 */
	public GitRemote findRemote(RemoteLabeled labeled) {
		for (GitRemote remote : (List<GitRemote>) this.remotes) {
			if (labeled.label().equals(remote.getName())) {
				return remote;
			}
		}
		return null;
	}

	public BranchConfig findBranch(CommitRef branchRef) {
		for (BranchConfig branchConfig : (List<BranchConfig>) this.branches) {
			if (branchConfig.getBranch().equals(branchRef)) {
				return branchConfig;
			}
		}
		return null;
	}

	/**
	 * Branch sections are searched before git-svn mappings, so a ref found in both yields its
	 * BranchConfig.
	 */
	public TrackedRefProvider findRef(CommitRef ref) {
		for (BranchConfig branchConfig : (List<BranchConfig>) this.branches) {
			if (branchConfig.getBranch().equals(ref)) {
				return branchConfig;
			}
		}
		for (SvnBranchMapping refMapping : (List<SvnBranchMapping>) this.refMappings) {
			if (refMapping.getSource().equals(ref)) {
				return refMapping;
			}
		}
		return null;
	}

	/**
	 * Compares by identity, so the remote passed must be one of this snapshot's instances; returns
	 * a fresh mutable list, which is empty when nothing matches.
	 */
	public List getBranchesFor(GitRemote remote) {
		List result = new ArrayList();
		for (BranchConfig branchConfig : (List<BranchConfig>) this.branches) {
			if (branchConfig.getRemote() == remote) {
				result.add(branchConfig);
			}
		}
		return result;
	}

	/**
	 * str must not be null, because it is the receiver of equals.
	 */
	public GitSvnRemote findSvnRemote(String str) {
		for (GitSvnRemote svnRemote : (List<GitSvnRemote>) this.svnRemotes) {
			if (str.equals(svnRemote.getName())) {
				return svnRemote;
			}
		}
		return null;
	}
}

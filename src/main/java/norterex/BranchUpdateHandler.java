/*
 * Handles the commit reported for a submodule's HEAD when its svn configuration is being
 * rewritten. Unpushed commits or a HEAD with no binding stop the update with an AppException.
 * Otherwise it records the revision and, unless the submodule already points at the same source,
 * replaces its remote name, URL, layout and branch binding with values taken from the commit's
 * remote.
 */
package norterex;

import lombok.SneakyThrows;

class BranchUpdateHandler implements CommitListener {

    final SvnExternalDef subm;
    final GitSvnRepository repo;
    final RepoStatus context;
    final SvnSubmoduleCreate owner;

    BranchUpdateHandler(SvnSubmoduleCreate svnSubmoduleCreate, SvnExternalDef subm, GitSvnRepository repo,
                               RepoStatus context) {
        this.owner = svnSubmoduleCreate;
        this.subm = subm;
        this.repo = repo;
        this.context = context;
    }

    @SneakyThrows
    public void onCommit(VcsType remoteName, RefName git, CommitHash commitHash,
                         long missingCommits, boolean branchUnmapped, BranchBinding binding, long revisionNumber,
                         boolean hasGitBranch) {
        if (missingCommits != 0) {
            final String errorMessage = "Cannot update svn submodules configuration file: " +
                    "svn submodule \"" + subm.getDisplayName() + "\" has unpushed local commits";
            throw new AppException(errorMessage);
        }

        if (binding == null) {
            throw new AppException("Bad HEAD commit of the svn submodule \"" + subm.getDisplayName()
                    + "\": git branch " + git + " contradict the repository layout");
        }

        final SvnRemoteConfig remote = repo.getSvnConfig().getRemote(remoteName);
        final SvnLayout layout = remote.getRefSpecs();

        // The revision is stored before the same-source check, so it changes even when the early
        // return below leaves the URL and layout alone.
        subm.setRevision(revisionNumber);

        final SvnLayout oldLayout = subm.getRefSpecs();

        ExternalUrl oldUrl = subm.getUrl();
        // The source comparison is only tried when the submodule has a URL and already uses this
        // remote name.
        if (oldUrl != null && remoteName.equals(subm.getRemoteName())) {
            SvnUrl oldSvnUrl = oldUrl.resolveUrl(context, subm.getOwner());
            if (SvnSubmoduleUpdate.isSameSource(remote.getRootUrl(), layout, oldSvnUrl, oldLayout)) {
                return;
            }
        }

        final SvnUrl remoteUrl = context.getRemoteUrl();
        // The new URL comes from ExternalUrl.fromAbsolute applied to the remote's root URL and the
        // context's remote URL.
        final ExternalUrl url = ExternalUrl.fromAbsolute(remote.getRootUrl(), remoteUrl);
        subm.setRemoteName(remoteName);
        subm.setUrl(url);

        subm.setRefSpecs(layout);
        subm.setBranchBinding(binding);
    }
}

package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;

/**
 * Pushes one repository's refs to a remote as the ref mapping says; an SVN remote gets its commits
 * through the SVN bridge. New tracking branches are configured when the mapping asks for it.
 */
final class PushOperation {
    private final Remote remote;
    private final RefMapping refSpec;
    private final boolean force;
    private final CredentialStore credentials;
    private final ParentWindow parent;

    PushOperation(@NotNull Remote remote, @NotNull RefMapping refSpec, boolean force, @NotNull CredentialStore credentials,
                  @NotNull ParentWindow parent) {
        this.remote = remote;
        this.refSpec = refSpec;
        this.force = force;
        this.credentials = credentials;
        this.parent = parent;
    }

    public void execute(@NotNull RepositorySession context, @NotNull CommandOutputListener listener, @NotNull StatusSink job,
                        @NotNull JobOptions options) throws BaseException {
        job.setMessage(CommonTexts.getProgressText("Pushing to " + remote.getUrl()));
        if (remote.isSvn()) {
            SvnOperations svn = context.createSvnOperations(new SshAuthProvider(credentials, parent));
            // The pushed local refs, or null to push every branch already bound to an SVN branch.
            List heads = refSpec.getRefs() != null ? new ArrayList(refSpec.getRefs().keySet()) : null;
            svn.push(new VcsType(remote.getName()), heads, refSpec.isPushAsNew(), force, listener,
                     new ReporterAdapter(job), new BooleanOptionAdapter(options));
            return;
        }

        Map refs = refSpec.getRefs();
        List specs = new ArrayList();
        if (refs != null) {
            for (Iterator it = refs.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                CommitRef local = (CommitRef) entry.getKey();
                CommitRef target = entry.getValue() != null ? (CommitRef) entry.getValue() : local;
                specs.add(RefSpecWrapper.of(local.getFullName(), target.getFullName(), false));
            }
        } else {
            // ":" pushes the matching branches whatever push.default says.
            specs.add(RefSpecWrapper.empty());
        }
        context.createCommandExecutor().executeWithOptions(remote.asGit(), specs, force, listener, new ReporterAdapter(job));

        if (refSpec.isConfigureTracking() && refs != null) {
            configureTracking(context, refs, listener);
        }
    }

    /**
     * Pushed local branches that track nothing yet start tracking the branch they were pushed to.
     */
    private void configureTracking(RepositorySession context, Map refs, CommandOutputListener listener) throws BaseException {
        Config config = context.getStatus().getRepository().getConfig();
        GitOperations operations = context.createGitOperations();
        for (Iterator it = refs.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            CommitRef local = (CommitRef) entry.getKey();
            if (!local.isBranch() || config.getString("branch", local.getShortName(), "remote") != null) {
                continue;
            }
            CommitRef target = entry.getValue() != null ? (CommitRef) entry.getValue() : local;
            operations.setConfig("branch." + local.getShortName() + ".remote", remote.getName(), listener);
            operations.setConfig("branch." + local.getShortName() + ".merge", target.getFullName(), listener);
        }
    }
}

/*
 * Works out which SVN remote config, branch binding and remote URL correspond to a repository's
 * ref, which is HEAD by default. load() fills these three fields from one of two sources. With no
 * SVN remotes configured, it reads the url of a single 'remote' config subsection; otherwise it
 * resolves the ref and asks the commit history. getInfo() builds a fetcher from the head config
 * and keeps it in cachedInfo.
 */
package norterex;

import java.util.Set;

import lombok.SneakyThrows;

public class RepoStatus {

    private final GitSvnRepository repository;
    private final RefName headId;

    private SvnRemote cachedInfo;

    private SvnRemoteConfig currentHead;
    private BranchBinding currentRef;
    private SvnUrl remoteUrl;
    private boolean loaded;

    public RepoStatus(GitSvnRepository repository) {
        this(repository, RefName.HEAD_REF);
    }

    public RepoStatus(GitSvnRepository repository, RefName headId) {
        this.repository = repository;
        this.loaded = false;
        this.headId = headId;
    }

    /**
     * When there is no head config, null is returned and nothing is cached, so the next call tries
     * again.
     */
    public SvnRemote getInfo() {
        if (cachedInfo == null) {
            SvnRemoteConfig head = getHead();
            if (head == null) {
                return null;
            }
            cachedInfo = repository.createFetcher(head);
        }

        return cachedInfo;
    }

    public SvnRemoteConfig getHead() {
        load();
        return currentHead;
    }

    public BranchBinding getRef() {
        load();
        return currentRef;
    }

    public SvnUrl getRemoteUrl() {
        load();
        return remoteUrl;
    }

    @SneakyThrows
    public void load() {
        if (loaded) {
            return;
        }

        SvnConfig config = repository.getSvnConfig();
        if (config.getRemotes().size() == 0) {
            currentRef = null;
            currentHead = null;

            Set remoteSet = config.getSubsections("remote");
            // Zero or several remote subsections leave the URL null, since no single remote can be
            // chosen.
            if (remoteSet.size() != 1) {
                remoteUrl = null;
                return;
            }

            String name = (String) remoteSet.toArray()[0];
            String url = config.getString("remote", name, "url");
            if (url == null) {
                remoteUrl = null;
            } else {
                remoteUrl = toSvnUrl(url);
            }
        } else {
            // A ref that cannot be resolved is an error, and the message names the work tree and
            // the ref.
            CommitHash headId = repository.resolveCommit(this.headId);
            if (headId == null) {
                throw new AppException("Cannot determine current state of the repository at " + repository.getRepository().getWorkTree() + ": no such commit " + this.headId);
            }

            CommitHistory history = repository.getHistory(headId);
            // The history results are read only after countCommits and selectRemote have run on
            // it.
            history.countCommits();
            history.selectRemote();
            currentHead = history.getRemote();
            currentRef = history.getBranch();
            remoteUrl = history.getRevisionId();
        }

    }

    private SvnUrl toSvnUrl(String url) {
        if (url.startsWith("ssh://")) {
            return SvnUrl.parseEncoded("svn+" + url);
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return SvnUrl.parseEncoded(url);
        }

        return null;
    }
}

/*
 * Final pair of an SvnRemoteConfig and a BranchBinding, letting both travel as one value.
 */
package norterex;

public class RemoteRefPair {
    private final SvnRemoteConfig repoInfo;
    private final BranchBinding ref;


    public RemoteRefPair(SvnRemoteConfig repoInfo, BranchBinding ref) {
        this.repoInfo = repoInfo;
        this.ref = ref;
    }

    public SvnRemoteConfig getRepoInfo() {
        return repoInfo;
    }

    public BranchBinding getRef() {
        return ref;
    }
}

package norterex;

/**
 * Resolve git->svn pushes for a local ref.
 */
public interface RemoteResolver {
    /**
     * Resolve git svn push for the specified ref name
     *
     * @param sourceRef ref to resolve
     * @return the corresponding git->svn push definition
     */
    public GitToSvnPush resolveRemote(RefName sourceRef);
}

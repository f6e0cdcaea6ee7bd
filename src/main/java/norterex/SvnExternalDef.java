/*
 * Describes one svn:externals entry: the owner directory carrying the property, the external's
 * full path, its pinned revision, its ExternalUrl, and the branch binding and layout used with it.
 * It is built either from an SVNExternal parsed under an owner or from explicit values.
 * toExternalDefinition turns it back into a definition line relative to the owner. validate
 * rejects a path outside the owner or an empty path.
 */
package norterex;

import org.jetbrains.annotations.NonNls;
import org.tmatesoft.svn.core.internal.wc.SVNExternal;
import org.tmatesoft.svn.core.wc.SVNRevision;

public class SvnExternalDef {
  /**
   * May be null; getOwnerOrDefault then uses the parent directory of path.
   */
  private String ownerPath;

  private ExternalUrl url;
  private long revision;

  // This spec is applied to resolve the url to a path inside the repository
  private BranchBinding branchBinding;

  // The layout of the subproject repository
  private SvnLayout refSpecs;

  /**
   * Full path from the repository root, not relative to the owner; the SVNExternal constructor
   * joins the owner with the external's own path.
   */
  private String path;
  private String name;

  private VcsType remoteName;

  public String getPath() {
    return path;
  }

  public String getOwner() {
    return ownerPath;
  }

  public long getRevision() {
    return revision;
  }

  public ExternalUrl getUrl() {
    return url;
  }

  @NonNls
  public String getOwnerOrDefault() {
    SvnDiagnostics.requireNonNull(path);
    // Without an owner the parent of path is used, so path "libs/x" gives "libs" and
    // getRelativePath then gives "x".
    return ownerPath == null ? PathUtils.getParentPath(path) : ownerPath;
  }

  /**
   * Path relative to the owner directory
   */
  @NonNls
  public String getRelativePath() {
    return PathUtils.getRelativePath(getOwnerOrDefault(), path);
  }

  // The url with the local pattern of the branch binding appended
  public ExternalUrl getBranchUrl() {
    // Needs a non-null branch binding; both constructors default it to the fetch spec of the
    // git-svn layout.
    return url.appendPath(branchBinding.getLocalPattern());
  }

  public String toExternalDefinition() {
    // Combines the owner-relative target, the branch url and the pinned revision, and renders them
    // in SVNKit's externals syntax.
    SVNExternal svnExternal = new SVNExternal(getRelativePath(), getBranchUrl().toString(), SVNRevision.BASE, SVNRevision.create(revision), true, false, true);
    return svnExternal.toString();
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDisplayName() {
    return name == null ? "<no name>" : name;
  }

  public void setRefSpecs(SvnLayout refSpecs) {
    this.refSpecs = refSpecs;
  }

  public void setBranchBinding(BranchBinding branchBinding) {
    this.branchBinding = branchBinding;
  }

  public SvnLayout getRefSpecs() {
    return refSpecs;
  }

  public BranchBinding getBranchBinding() {
    return branchBinding;
  }

  public void setUrl(ExternalUrl url) {
    this.url = url;
  }

  public String getDetails() {
    return "";
  }

  public SvnExternalDef(String ownerPath, SVNExternal external) {
    this.ownerPath = ownerPath;
    this.path = PathUtils.joinPaths(ownerPath, external.getPath());
    this.revision = external.getRevision().getNumber();
    this.url = new ExternalUrl(external.getUnresolvedUrl());
    // Defaults to the git-svn layout and its fetch spec, the SVN remote type and no name, until
    // the setters change them.
    this.branchBinding = SvnLayout.gitSvnLayout.getFetchSpec();

    name = null;
    remoteName = VcsType.SVN;
    refSpecs = SvnLayout.gitSvnLayout;
  }

  public SvnExternalDef(String ownerPath, String path, long revision, ExternalUrl url) {
    this.ownerPath = ownerPath;
    this.path = path;
    this.url = url;
    this.revision = revision;
    this.branchBinding = SvnLayout.gitSvnLayout.getFetchSpec();

    name = null;
    remoteName = VcsType.SVN;
    refSpecs = SvnLayout.gitSvnLayout;
  }

  public VcsType getRemoteName() {
    return remoteName;
  }

  public void setRemoteName(VcsType remoteName) {
    this.remoteName = remoteName;
  }

  public void setRevision(long revision) {
    this.revision = revision;
  }

  public void setOwner(String owner) {
    ownerPath = owner;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void validate() throws ConfigException {
    // The owner check runs first and only when an owner is set. An empty path is rejected next
    // because it would make the repository root its own external.
    if (ownerPath != null && !PathUtils.isAncestor(path, ownerPath, true)) {
      throw new ConfigException("\"Path\" " + path + " is not subpath of \"owner\"" + ownerPath + " config file format");
    }
    if (path.isEmpty()) {
      throw new ConfigException("\"Path\" " + path + " cannot be the root path because " +
                                        "the repository cannot be its own svn submodule");
    }
  }
}

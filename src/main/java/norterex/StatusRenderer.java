/*
 * Draws repository tree nodes: their icon, their one-line detail text and their HTML tooltip.
 * getIcon builds a composite with two slots, a folder status icon chosen from the node's status
 * and repository state, and a small badge showing whether changes lie below the node.
 * renderDetails appends the node's name and then a bracketed branch, commit or repository state
 * for repository roots, or a description for other directories. describe produces the tooltip
 * HTML. Every getIcon call updates and returns one shared composite, so the result reflects only
 * the latest call.
 */
package norterex;

import java.awt.Color;

import javax.swing.Icon;

public final class StatusRenderer implements NodeRenderer {

    /**
     * Badge sheet; only column 0 is used, with rows 0 to 2.
     */
    private static final IconSheet icons = new IconSheet(AppIcons.getDirectoryChangesIcon(), 16, 9, 0);
    /**
     * Indexed by indexOf: 0 for no changes below, 1 for indirect ones and 2 for direct ones.
     */
    private static final Icon[] stateIcons = new Icon[]{icons.createIcon(0, 0), icons.createIcon(1, 0), icons.createIcon(2, 0)};
    private final CompositeIcon composite;
    private final IconSlot statusSlot;
    private final IconSlot badgeSlot;

    public StatusRenderer() {
        Icon sample = FileStatus.forState(StatusType.TRACKED).icon(false);
        // The composite is six pixels wider than a tracked-status icon and as tall, which leaves
        // room for the badge.
        this.composite = new CompositeIcon(sample.getIconWidth() + 6, sample.getIconHeight());
        this.statusSlot = this.composite.addChild();
        this.badgeSlot = this.composite.addChild();
        // The status slot stays at its default position, and the badge is placed 15 pixels to the
        // right of it.
        this.badgeSlot.setPosition(15, 0);
    }

    @Override
    public Icon getDefaultIcon() {
        return this.composite;
    }

    public Icon getIcon(RepoTreeNode treeNode, boolean active, boolean mutable) {
        DirectoryInfo info;
        // RepositoryList nodes get a fixed icon. Any other node that is not a RepoDirectoryNode gets null.
        if (treeNode instanceof RepositoryList) {
            return FileStatus.NORMAL.icon(false);
        }
        if (!(treeNode instanceof RepoDirectoryNode)) {
            return null;
        }
        RepoDirectoryNode node = (RepoDirectoryNode)treeNode;
        info = node.info();
        StatusType status = info.getStatus();
        FileStatus icon = null;
        boolean dimmed = false;
        // Repository root: the icon reflects the repository itself rather than just the
        // directory's status.
        if (info.resolve(false).getPath().equals(RepoPath.ROOT)) {
            RepositoryNode repoNode = node.getRepoState();
            RepositoryStatus repoStatus = repoNode.getScope();
            // These three submodule states use their own icons even when the repository scope is
            // not valid.
            if (status == StatusType.SUBMODULE_UNINITIALIZED || status == StatusType.SUBMODULE_REMOVED || status == StatusType.SUBMODULE_EMPTY) {
                icon = FileStatus.forState(status);
            } else if (repoStatus == null || repoStatus == RepositoryStatus.VALID) {
                // With a valid or unknown scope, isExpanded gives CONFLICT; otherwise isHidden or
                // isReadOnly gives MERGE; otherwise the icon follows the status.
                icon = repoNode.isExpanded() ? FileStatus.CONFLICT : (repoNode.isHidden() || repoNode.isReadOnly() ? FileStatus.MERGE : FileStatus.forState(status));
            } else if (repoStatus == RepositoryStatus.MISSING) {
                icon = FileStatus.MISSING;
            } else {
                icon = FileStatus.IGNORED;
            }
            // Root icons are always drawn with the dimmed variant.
            dimmed = true;
        } else {
            icon = FileStatus.forState(status);
            // Outside roots, only submodule-related statuses and NESTED_ROOT are dimmed.
            if (StatusType.isSubmoduleRelated(status) || status == StatusType.NESTED_ROOT) {
                dimmed = true;
            }
        }
        // forState returns null for a status that no FileStatus lists, so this check catches
        // unmapped statuses.
        Assert.checkNotNull(icon);
        // mutable picks the active or plain variant, and dimmed picks the row pair.
        this.statusSlot.setIcon(icon.iconFor(mutable, dimmed));
        this.badgeSlot.setIcon(stateIcons[StatusRenderer.indexOf(info)]);
        return this.composite;
    }

    public void renderDetails(RepoTreeNode treeNode, Color dimmed, StyledTextBuilder builder) {
        // The name is always written first; RepositoryList nodes get nothing more.
        builder.append(treeNode.getName());
        if (treeNode instanceof RepositoryList) {
            return;
        }
        if (treeNode instanceof RepoDirectoryNode) {
            RepoDirectoryNode node = (RepoDirectoryNode)treeNode;
            DirectoryInfo info = node.info();
            if (info.resolve(false).getPath().equals(RepoPath.ROOT)) {
                RepositoryNode repoNode = node.getRepoState();
                RepositoryStatus repoStatus = repoNode.getScope();
                // Valid or unknown scope: " (" plus a rebasing marker, branch, commit or
                // "<unknown>", then ")".
                if (repoStatus == null || repoStatus == RepositoryStatus.VALID) {
                    builder.setColor(dimmed);
                    builder.append(" (");
                    // Read-only repositories show a red <rebasing> and skip the branch and commit
                    // lookup.
                    if (repoNode.isReadOnly()) {
                        builder.setColor(Color.RED);
                        builder.append("<rebasing>");
                    } else {
                        CommitRef branch = repoNode.getRootPath();
                        CommitData commit = repoNode.getStatusSource();
                        if (branch != null) {
                            builder.append(branch.getShortName());
                        } else if (commit != null) {
                            String id = commit.getCommitId().getName();
                            // Ids longer than seven characters are cut to their first seven; a
                            // 40-character id shows only its first 7.
                            if (id.length() > 7) {
                                id = id.substring(0, 7);
                            }
                            String message = commit.getShortMessage();
                            builder.append("commit ");
                            builder.append(id);
                            builder.append(": ");
                            // The commit message is written in font style 2, and style 0 is
                            // restored straight after it.
                            builder.setFontStyle(2);
                            builder.append(message);
                            builder.setFontStyle(0);
                        } else {
                            builder.append("<unknown>");
                        }
                    }
                    builder.setColor(dimmed);
                    builder.append(")");
                } else {
                    // Non-valid scope: " (<uninitialized>)" or " (<empty>)" for those submodule
                    // states, and otherwise the scope's own text between the angle brackets.
                    builder.setColor(dimmed);
                    builder.append(" (<");
                    StatusType status = node.info().getStatus();
                    if (status == StatusType.SUBMODULE_UNINITIALIZED) {
                        builder.append("uninitialized");
                    } else if (status == StatusType.SUBMODULE_EMPTY) {
                        builder.append("empty");
                    } else {
                        builder.append(repoStatus.toString());
                    }
                    builder.setColor(dimmed);
                    builder.append(">)");
                }
            } else {
                String description = info.getName();
                // A description is appended only when it is non-null and differs from the resolved
                // path; name "lib" with path "vendor/lib" gives " (lib)".
                if (description != null && !Comparisons.equal(description, info.resolve(true).getPathString())) {
                    builder.append(" (" + description + ")");
                }
            }
        }
    }

    /**
     * Appends HTML to builder and returns the whole builder text, so pass an empty builder.
     * Returns null for nodes that are not RepoDirectoryNode.
     */
    public String describe(StringBuilder builder, RepoTreeNode treeNode) {
        if (!(treeNode instanceof RepoDirectoryNode)) {
            return null;
        }
        RepoDirectoryNode boundary = (RepoDirectoryNode)treeNode;
        DirectoryInfo info = boundary.info();
        if (info.resolve(false).getPath().equals(RepoPath.ROOT)) {
            RepositoryNode repo = boundary.getRepoState();
            RepositoryStatus repoStatus = repo.getScope();
            // A non-valid root returns this fixed HTML at once and writes nothing to builder.
            if (repoStatus != null && repoStatus != RepositoryStatus.VALID) {
                return "<html><p>Repository is <b>" + repoStatus.toString() + "</b></p></html>";
            }
        }
        builder.append("<html>");
        StatusType status = info.getStatus();
        builder.append("<p><b>");
        builder.append(StatusType.describe(status));
        builder.append("</b></p>");
        // For roots the tooltip adds location, branch or commit, rebase or merge state, and the
        // first local change, in that order.
        if (info.resolve(false).getPath().equals(RepoPath.ROOT)) {
            CommitRef branch;
            if (boundary instanceof LocalRepoNode) {
                String location = ((LocalRepoNode)boundary).getLocation();
                // Location appears only for LocalRepoNode roots that have one, and it is
                // HTML-escaped.
                if (location != null) {
                    builder.append("<p>Location: ");
                    HtmlUtils.escapeInto(location, builder);
                    builder.append("</p>");
                }
            }
            RepositoryNode repo = boundary.getRepoState();
            if ((branch = repo.getRootPath()) != null) {
                builder.append("<p>Branch: ");
                builder.append(branch.getShortName());
                builder.append("</p>");
            } else if (repo.getStatus() != null) {
                builder.append("<p>Commit: ");
                builder.append(repo.getStatus());
                builder.append("</p>");
            }
            // Rebasing takes precedence over merging, so at most one of the two lines is written.
            if (repo.isReadOnly()) {
                builder.append("<p>Rebasing</p>");
            } else if (repo.isHidden()) {
                builder.append("<p>Merging: ");
                StringUtils2.join(repo.getChildren(), builder, new PathFormatter(this));
                builder.append("</p>");
            }
            String firstChange = repo.getTitle();
            // The line is added only when getTitle returns non-null.
            if (firstChange != null) {
                builder.append("<p>First local change: " + firstChange + "</p>");
            }
        }
        builder.append("</html>");
        String result = builder.toString();
        return result;
    }

    // Badge index: 2 for direct modifications, 1 for indirect ones, 0 otherwise.
    private static int indexOf(DirectoryInfo info) {
        // Direct in either the index or the work tree beats indirect; index INDIRECT with work
        // tree DIRECT gives 2.
        if (info.getModifiedChildrenInIndex() == ModificationState.DIRECT || info.getModifiedChildrenInWorkingTree() == ModificationState.DIRECT) {
            return 2;
        }
        if (info.getModifiedChildrenInIndex() == ModificationState.INDIRECT || info.getModifiedChildrenInWorkingTree() == ModificationState.INDIRECT) {
            return 1;
        }
        return 0;
    }

    public String describe(StringBuilder builder, Object treeNode) {
        // Raw bridges cast to RepoTreeNode, so other argument types throw ClassCastException.
        return this.describe(builder, (RepoTreeNode) treeNode);
    }

    public void renderDetails(Object treeNode, Color dimmed, StyledTextBuilder builder) {
        this.renderDetails((RepoTreeNode) treeNode, dimmed, builder);
    }

    public Icon getIcon(Object treeNode, boolean active, boolean mutable) {
        return this.getIcon((RepoTreeNode) treeNode, active, mutable);
    }
}

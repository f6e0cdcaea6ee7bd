/*
 * Keeps a status bar entry that summarises how many commits can be pushed and merged across the
 * selected repository roots. install wires one controller to selection changes and to the state
 * tracker. Tracker begin and end toggle the busy indicator, and end also queues a forced rebuild
 * on the event thread. updateStatus sums the change counts, picks an icon by whether each count is
 * positive and builds an HTML table of commits per root, capped at about 50 rows. lastRoots
 * remembers the last rendered selection, so an unforced refresh with the same roots does nothing.
 */
package norterex;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

final class StatusSummaryController implements UpdateListener, ConditionListener {
    private final ProjectStateTracker commitSource;
    private final RefreshingStatusBar statusView;
    private final RevisionSelection rootChooser;

    private final DateFormatProvider dateFormats;

    /**
     * The sheet is cut into 16 by 16 cells. In stateIcons, the row index is set when there is
     * something to push and the column index when there is something to merge. Example: 3 to push
     * and 0 to merge selects stateIcons[1][0].
     */
    private static final IconSheet iconSet = new IconSheet(AppIcons.getProjectStatesIcon(), 16, 16, 0);
    private final Set lastRoots = new HashSet();

    private static final Icon[][] stateIcons = {{iconSet.createIcon(0, 0), iconSet.createIcon(0, 1)},
		 {iconSet.createIcon(1, 0), iconSet.createIcon(1, 1)}};

    public static void install(ProjectStateTracker commitSource, RefreshingStatusBar statusView, RevisionSelection rootChooser, DateFormatProvider dateFormatter) {
        StatusSummaryController controller = new StatusSummaryController(commitSource, statusView, rootChooser, dateFormatter);
        rootChooser.addSelectionListener(controller);
        commitSource.addListener(controller);
    }

    private StatusSummaryController(ProjectStateTracker commitSource, RefreshingStatusBar statusView, RevisionSelection rootChooser, DateFormatProvider dateTimeFormat) {
        this.commitSource = commitSource;
        this.statusView = statusView;
        this.rootChooser = rootChooser;
        this.dateFormats = dateTimeFormat;
    }

    public void refresh() {
        updateStatus(false);
    }

    public void onBegin() {
        this.statusView.setBusy(true);
    }

    public void onEnd() {
        this.statusView.setBusy(false);
        EdtGuard.invokeLater(new StatusRefreshTask(this));
    }

    final void updateStatus(boolean force) {
        EdtGuard.checkEventThread();

        Set roots = rootChooser.getSelectedNodes();

        // Unforced calls skip when the selection equals the last one rendered, while the tracker's
        // end always forces a rebuild.
        if (!force && roots.equals(this.lastRoots)) {
            return;
        }

        int totalPushes = 0;
        int totalMergeable = 0;
        for (Iterator iterator = roots.iterator(); iterator.hasNext();) {
            RepositoryNode node = (RepositoryNode) iterator.next();

            PathChangeDetector status = this.commitSource.getStatus(node);
            // A root with no status yet adds nothing to either count.
            if (status == null) {
                continue;
            }

            totalPushes += status.getSourceChanges().size();
            totalMergeable += status.getTargetChanges().size();
        }

        String title;
        String description;
        // Example: 2 to merge and 3 to push over 4 roots give the title "2 to merge, 3 to push"
        // and the description "For 4 roots 2 commits can be merged and 3 commits can be pushed."
        if (totalPushes <= 0 && totalMergeable <= 0) {
            title = "Up-to-date";
            description = "Nothing to merge or push.";
        } else {
            StringBuilder sbTitle = new StringBuilder();
            StringBuilder sbDesc = new StringBuilder();

            if (roots.size() > 1) {
                sbDesc.append("For ");
                sbDesc.append(roots.size());
                sbDesc.append(" roots ");
            }
            if (totalMergeable > 0) {
                sbTitle.append(totalMergeable);
                sbTitle.append(" to merge");

                sbDesc.append(totalMergeable);
                sbDesc.append(" commits can be merged");
            }
            if (totalPushes > 0) {
                if (totalMergeable > 0) {
                    sbTitle.append(", ");
                    sbDesc.append(" and ");
                }
                sbTitle.append(totalPushes);
                sbTitle.append(" to push");

                sbDesc.append(totalPushes);
                sbDesc.append(" commits can be pushed");
            }
            sbDesc.append(".");

            title = sbTitle.toString();

            // The builder gets a default SimpleDateFormat, while the commit dates below use the
            // provider's date-time format.
            HtmlTableBuilder builder = new HtmlTableBuilder(new SimpleDateFormat());
            builder.startTable();
            try {
                builder.cell("<b>" + sbDesc.toString() + "</b>");

                DateFormat dateFormat = this.dateFormats.getDateTimeFormat();
                int commitCount = 0;

                List rootList = new ArrayList(roots);
                Collections.sort(rootList, new RootComparator(this));

                for (Iterator iterator = rootList.iterator(); iterator.hasNext();) {
                    RepositoryNode node = (RepositoryNode) iterator.next();

                    // commitCount counts the rows written and carries across roots, plus one after
                    // each root. Once it passes 50, an ellipsis row is added and the remaining
                    // roots are skipped.
                    commitCount = appendRootCommits(this.commitSource, builder, node, commitCount, dateFormat);
                    if (commitCount > 50) {
                        builder.cell("...");
                        break;
                    }
                    commitCount++;
                }
            } finally {
                // endTable runs even if writing a row throws.
                builder.endTable();
            }
            description = builder.toHtml();
        }

        StatusMessage state = new StatusMessage(title, stateIcons[(totalPushes > 0 ? 1 : 0)][(totalMergeable > 0 ? 1 : 0)]);
        this.statusView.setState(state, state, description);

        // lastRoots is updated only after a successful render, so a failure leaves the next
        // unforced call to try again.
        this.lastRoots.clear();
        this.lastRoots.addAll(roots);
    }

    private static int appendRootCommits(ProjectStateTracker commitSource2, HtmlTableBuilder writer, RepositoryNode root, int commitCount, DateFormat formatter)
    {
        PathChangeDetector change = commitSource2.getStatus(root);
        if (change == null) {
            return commitCount;
        }

        commitCount = appendCommitList(change.getSourceChanges(), writer, "<b>Pushable commits for " + root.getRoot() + "</b>", commitCount, formatter);
        // Pushable commits come first. The check uses the count before its increment, so a count
        // of 51 here stops the mergeable list and returns 52.
        if (commitCount++ > 50) {
            return commitCount;
        }

        commitCount = appendCommitList(change.getTargetChanges(), writer, "<b>Mergable commits for " + root.getRoot() + "</b>", commitCount, formatter);
        return commitCount;
    }

    private static int appendCommitList(List commits, HtmlTableBuilder writer, String header, int commitCount, DateFormat formatter)
    {
        // An empty list writes no header and returns the count unchanged.
        if (commits.size() <= 0) {
            return commitCount;
        }

        writer.cell(header);
        commitCount++;

        for (Iterator iterator = commits.iterator(); iterator.hasNext();) {
            CommitData commit = (CommitData) iterator.next();

            writer.labelledRow(formatter.format(commit.getAuthorDate()), commit.getShortMessage());

            // The header counts as one row and each commit as another. Example: starting at 0 with
            // 60 commits, the header and 51 rows are written, the loop breaks at 52, and 53 is
            // returned.
            if (commitCount++ > 50) {
                break;
            }
        }
        commitCount++;
        if (commitCount > 50) {
            return commitCount;
        }

        return commitCount;
    }
}

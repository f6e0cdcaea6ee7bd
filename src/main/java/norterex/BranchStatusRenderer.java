/*
 * Renders a ref entry as the short name of its tracked ref. When ahead and behind counts are
 * known, a summary such as "main (3 commits ahead, 1 commit behind)" or "main (identical)"
 * follows. An entry without a tracked ref renders nothing, and getDisplayText returns null for it.
 */
package norterex;

final class BranchStatusRenderer extends StyledLabelBase<RefEntry> {

    public BranchStatusRenderer() {
        super(BranchStrings.getTrackedBranchWord());
    }

    @Override
    protected String getDisplayText(RefEntry entry) {
        return getBranchName(entry);
    }

    @Override
    public void render(RefEntry entry, StyledTextBuilder builder) {
        final String branchName = getBranchName(entry);
        if (branchName == null)
            return;
        builder.append(branchName);
        // A null ahead count means the counts are unknown, so only the name is shown. For ahead 1
        // and behind 0 the output is "name (1 commit ahead)": the comma is written only when both
        // counts are positive.
        if (entry.getAhead() != null) {
            builder.append(" (");
            final int commitsAhead = entry.getAhead();
            final int commitsBehind = entry.getBehind();
            if (commitsAhead > 0) {
                builder.append(String.valueOf(commitsAhead));
                builder.append(" commit");
                if (commitsAhead > 1)
                    builder.append("s");
                builder.append(" ahead");
            }
            if (commitsBehind > 0) {
                if (commitsAhead > 0)
                    builder.append(", ");
                builder.append(String.valueOf(commitsBehind));
                builder.append(" commit");
                if (commitsBehind > 1)
                    builder.append("s");
                builder.append(" behind");
            }
            if (commitsAhead == 0 && commitsBehind == 0)
                builder.append("identical");
            builder.append(")");
        }
    }

    private String getBranchName(RefEntry entry) {
        final CommitRef ref = entry.getTrackedRef();
        if (ref == null)
            return null;
        return ref.getShortName();
    }

}

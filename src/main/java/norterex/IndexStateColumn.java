/*
 * Text column that shows a file's index status and sorts rows by it. Conflicted files with branch
 * info get the conflict text in parentheses. Sorting compares nullity first with the sign flipped,
 * then the two statuses by ordinal, and applyOrder sets the direction.
 */
package norterex;

final class IndexStateColumn extends TextColumn {

    public IndexStateColumn() {
        super("Index State");
    }

    /**
     * Gives the status text with the conflict text in parentheses for a conflicted file that has
     * branch info, the plain status text otherwise, and null when there is no status.
     */
    protected String indexStateText(FileMetadata file) {
        IndexStatus status = indexStatusOf(file);
        if (status == null) {
            return null;
        }

        ConflictType conflict = file.getBranchInfo();
        if (status == IndexStatus.CONFLICTED && conflict != null) {
            return status.toString() + " (" + conflict.toString() + ")";
        }

        return status.toString();
    }

    public int compareIndexState(FileMetadata file, FileMetadata other, boolean ascending) {
        IndexStatus left = indexStatusOf(file);
        IndexStatus right = indexStatusOf(other);
        // Only when both statuses are non-null does the comparison fall through to ordinals.
        int order = -Comparisons.compareNullity(left, right);

        if (order == 0 && left != null && right != null) {
            order = Comparisons.compareInts(left.getOrdinal(), right.getOrdinal());
        }

        return Comparisons.applyOrder(order, ascending);
    }

    private IndexStatus indexStatusOf(FileMetadata file) {
        // A null row yields a null status, so the nullity check in sorting handles it.
        if (file == null) {
            return null;
        }
        return file.getChangeType();
    }

    @Override
    protected String getValueText(Object row) {
        return indexStateText((FileMetadata) row);
    }

    public int compare(Object left, Object right, boolean ascending) {
        return compareIndexState((FileMetadata) left, (FileMetadata) right, ascending);
    }
}

/*
 * Text column that shows a file's working-tree state and sorts on it: nullity first with the sign
 * flipped, then by ordinal, then applyOrder sets the direction. For AS_HEAD and MODIFIED it adds a
 * reason in parentheses, built from the staged, dirty and assumed flags of the file's
 * WorkingTreeStatus.
 */
package norterex;

final class WorkingTreeStateColumn extends TextColumn {

    public WorkingTreeStateColumn() {
        super("Working Tree State");
    }

    protected String workingTreeStateText(FileMetadata file) {
        WorkingTreeState status = workingTreeStatusOf(file);
        if (status == null) {
            return null;
        }

        WorkingTreeStatus fileStatus = file.getLocation2();
        boolean assumed = fileStatus.isAssumed();
        if (status == WorkingTreeState.AS_HEAD || status == WorkingTreeState.MODIFIED) {
            boolean staged = fileStatus.isStaged();
            // A staged file without the assumed flag gets the plain state text.
            if (staged && !assumed) {
                return status.toString();
            }

            boolean dirty = fileStatus.isDirty();
            StringBuilder builder = new StringBuilder();
            builder.append(status.toString());
            builder.append(" (");

            // Example: dirty and assumed but not staged gives "(EOLs and File Mode)", dirty alone
            // gives "(EOLs)", and staged with assumed gives "(Content and File Mode)".
            if (staged && assumed) {
                builder.append("Content and File Mode");
            } else if (dirty && assumed) {
                builder.append("EOLs and File Mode");
            } else if (dirty && !assumed) {
                builder.append("EOLs");
            } else {
                // Reaching here means neither staged nor dirty, so assumed must be set, which
                // gives "(File Mode)"; without it the assertion trips.
                Assert.isTrue(assumed);
                builder.append("File Mode");
            }

            builder.append(")");
            return builder.toString();
        }

        return status.toString();
    }

    public int compareWorkingTreeState(FileMetadata file, FileMetadata other, boolean ascending) {
        WorkingTreeState left = workingTreeStatusOf(file);
        WorkingTreeState right = workingTreeStatusOf(other);
        // Only when both states are non-null does the comparison fall through to ordinals.
        int order = -Comparisons.compareNullity(left, right);

        if (order == 0 && left != null && right != null) {
            order = Comparisons.compareInts(left.getOrdinal(), right.getOrdinal());
        }

        return Comparisons.applyOrder(order, ascending);
    }

    private WorkingTreeState workingTreeStatusOf(FileMetadata file) {
        if (file == null) {
            return null;
        }
        // A null file returns null before getLocation2 is read; otherwise the state type comes
        // from the file's WorkingTreeStatus.
        return file.getLocation2().getType();
    }

    @Override
    protected String getValueText(Object row) {
        return workingTreeStateText((FileMetadata) row);
    }

    public int compare(Object left, Object right, boolean ascending) {
        return compareWorkingTreeState((FileMetadata) left, (FileMetadata) right, ascending);
    }
}

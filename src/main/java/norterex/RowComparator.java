/*
 * Orders graph rows first by the value each row maps to in keys, using a null-aware comparison.
 * Ties are broken by parentage, then by row number.
 */
package norterex;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RowComparator implements Comparator {
    private final Map keys;
    private final RefNodeLinks provider;

    public RowComparator(Map keys, RefNodeLinks provider) {
        this.keys = keys;
        this.provider = provider;
    }

    public int compareRows(GraphRow r1, GraphRow r2) {
        int keyOrder = Comparisons.compareNullable((Comparable) this.keys.get(r1), (Comparable) this.keys.get(r2));
        if (keyOrder != 0) {
            return keyOrder;
        } else {
            List incoming1 = r1.getIncomingRows();
            List incoming2 = r2.getIncomingRows();
            // Two rows with the same single incoming row are ordered by their nodes' positions in
            // that parent node's outgoing list, and those positions are asserted to differ.
            if (incoming1.size() == 1 && incoming2.size() == 1) {
                GraphRow sharedRow = (GraphRow) incoming1.get(0);
                if (sharedRow == (GraphRow) incoming2.get(0)) {
                    List outgoing = this.provider.getOutgoing(sharedRow.getNode());
                    int indexOrder = Comparisons.compareInts(outgoing.indexOf(r1.getNode()), outgoing.indexOf(r2.getNode()));
                    Assert.assertTrue(indexOrder != 0);
                    return indexOrder;
                }
            }

            // Rows that have incoming rows sort before rows without them: r1 with one incoming row
            // and r2 with none gives -1, and the reverse gives 1. When both have incoming rows or
            // neither does, row numbers decide.
            if (incoming1.size() <= 0 || incoming2.size() != 0) {
                if (incoming1.size() == 0 && incoming2.size() > 0) {
                    return 1;
                } else {
                    return Comparisons.compareInts(r1.getRow(), r2.getRow());
                }
            } else {
                return -1;
            }
        }
    }

    public int compare(Object o1, Object o2) {
        return this.compareRows((GraphRow) o1, (GraphRow) o2);
    }
}

/*
 * Deep-copies range pairs so that in-place edits on the copies leave the originals untouched.
 * copyAll returns a new ArrayList in source order, and copy rebuilds each pair through the
 * constructor, so its non-empty-side assertion is checked again.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RangeCopier {
    public RangeCopier() {
    }

    public static List copyAll(List src) {
        List dest = new ArrayList();
        Iterator iterator = src.iterator();

        while (iterator.hasNext()) {
            IndexRangePair pair = (IndexRangePair) iterator.next();
            dest.add(copy(pair));
        }

        return dest;
    }

    public static IndexRangePair copy(IndexRangePair src) {
        return new IndexRangePair(src.getOldStart(), src.getOldEnd(), src.getNewStart(), src.getNewEnd());
    }
}

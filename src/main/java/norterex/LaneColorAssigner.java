/*
 * Gives every row a color key, one chain of rows at a time. assignColors first clears all colors.
 * It then walks the rows in list order. Each uncolored row starts a chain that follows single
 * outgoing rows until a chain end, and the whole chain gets one key. A new key is drawn from a
 * counted usage map, avoiding the colors of the nearest neighbouring links. Keys are released at
 * chain ends, so their indexes can be handed out again later.
 */
package norterex;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Determines the color for each lane.
 */
final class LaneColorAssigner {

    /**
     * Holds five colors. Key index i takes the color at i % 5, so indexes 0 and 5 are both blue.
     */
    private final List palette;
    /**
     * Maps a key to a positive count. A key missing from the map is free, and allocateKey hands
     * out the lowest free index.
     */
    private final Map usage;

    public static void assignColors(@NotNull final List nodes) {
        final LaneColorAssigner colorizer = new LaneColorAssigner();

        // Clears the colors left by an earlier run, because the getColor2() null checks below
        // treat any set color as already assigned.
        for (final Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            final GraphRow child = (GraphRow) iterator.next();
            child.setColor((LaneColorKey) null);
        }

        for (final Iterator iterator = nodes.iterator(); iterator.hasNext();) {
            final GraphRow parent = (GraphRow) iterator.next();
            final boolean chainEnd = isChainEnd(parent);
            // Skips rows that an earlier chain already colored, unless they end a chain and so
            // still need their key released.
            if (parent.getColor2() != null && !chainEnd) {
                continue;
            }

            if (parent.getColor2() == null) {
                final List chain = collectChain(parent);
                // If the chain's last row already has a color, the whole chain reuses it. Only
                // otherwise is a fresh key chosen for the start row.
                LaneColorKey color = ((GraphRow) chain.get(chain.size() - 1)).getColor2();
                if (color == null) {
                    color = chooseKey(colorizer, parent);
                    parent.setColor(color);
                    colorizer.addUsage(color, 1);
                }

                for (final Iterator chainIterator = chain.iterator(); chainIterator.hasNext();) {
                    final GraphRow child = (GraphRow) chainIterator.next();
                    if (child.getColor2() == null) {
                        child.setColor(color);
                    }
                }
            }
            // Releasing at each chain end drops the count, so once the count reaches zero the
            // index can be reused further down.
            if (chainEnd) {
                colorizer.releaseKey(parent.getColor2());
            }
        }
    }

    private LaneColorAssigner() {
        palette = new ArrayList();
        usage = new HashMap();

        palette.add(Color.blue);
        palette.add(Color.red);
        palette.add(Color.green.darker());
        palette.add(Color.orange.darker());
        palette.add(Color.magenta.darker());
    }

    /**
     * Returns the lowest unused index whose palette color is not excluded. For example, if blue is
     * excluded and index 1 is free, index 0 is skipped and key 1 (red) is returned. The assertion
     * keeps exclude shorter than the palette, so some palette color is always allowed.
     */
    private LaneColorKey allocateKey(LaneColorKey... exclude) {
        Assert.isTrue(exclude.length < palette.size());

        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            final LaneColorKey key = new LaneColorKey(i, (Color) palette.get(i % palette.size()));
            if (conflicts(key, exclude)) {
                continue;
            }
            if (!usage.containsKey(key)) {
                addUsage(key, 1);
                return key;
            }
        }
        throw new UnexpectedStateException();
    }

    /**
     * Adds value to the key's count. An existing entry must already be at least 1.
     */
    private void addUsage(LaneColorKey key, int value) {
        Assert.isTrue(value >= 0);
        final Integer existing = (Integer) usage.get(key);
        final Integer newCount;
        if (existing == null) {
            newCount = new Integer(value);
        } else {
            Assert.isTrue(existing.intValue() >= 1);
            newCount = new Integer(existing.intValue() + value);
        }
        usage.put(key, newCount);
    }

    /**
     * The key must be present in usage. When the count falls to zero the entry is removed, which
     * is what makes the index free for allocateKey.
     */
    private void releaseKey(LaneColorKey key) {
        final Integer existing = (Integer) Assert.notNull((Integer) usage.get(key));
        Assert.isTrue(existing.intValue() >= 1);
        final Integer newCount = new Integer(existing.intValue() - 1);
        if (newCount.intValue() > 0) {
            usage.put(key, newCount);
        } else {
            usage.remove(key);
        }
    }

    /**
     * Follows the first outgoing row from start until isChainEnd holds, with start itself included
     * in the chain.
     */
    private static List collectChain(final GraphRow start) {
        GraphRow parent = start;
        final List chain = new ArrayList();
        chain.add(parent);

        while (!isChainEnd(parent)) {
            parent = (GraphRow) parent.getOutgoingRows().get(0);
            chain.add(parent);
        }
        return chain;
    }

    /**
     * A chain ends at a row with no outgoing rows, at a row with several outgoing rows, or before
     * a row that has several incoming rows.
     */
    private static boolean isChainEnd(GraphRow p) {
        final List children = p.getOutgoingRows();
        if (children.size() == 0) {
            return true;
        }

        if (children.size() > 1) {
            return true;
        }

        return ((GraphRow) children.get(0)).getIncomingRows().size() > 1;
    }

    /**
     * Compares colors by reference. Keys 0 and 5 both hold the same blue palette entry, so they
     * conflict even though their indexes differ.
     */
    private static boolean conflicts(LaneColorKey key, LaneColorKey... excludeKeys) {
        for (LaneColorKey excludeKey : excludeKeys) {
            if (excludeKey.getColor() == key.getColor()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks for the link closest to the parent's column on each side. With the parent in column 3
     * and links in lanes 1, 2 and 5, left is lane 2 and right is lane 5. Only sides whose key is
     * set are excluded, so the new key differs in color from those neighbours.
     */
    private static LaneColorKey chooseKey(final LaneColorAssigner colorizer, final GraphRow parent) {
        final int parentLane = parent.getColumn();

        GraphLink left = null;
        GraphLink right = null;

        final List outgoing = parent.getItems2();
        for (Iterator iterator = outgoing.iterator(); iterator.hasNext();) {
            GraphLink link = (GraphLink) iterator.next();
            int lane = link.getLane();
            if (lane < parentLane) {
                if (left == null || left.getLane() < lane) {
                    left = link;
                }
            }
            if (lane > parentLane) {
                if (right == null || right.getLane() > lane) {
                    right = link;
                }
            }
        }

        final LaneColorKey[] exclude;
        if (left != null && keyOf(left) != null && right != null && keyOf(right) != null) {
            exclude = new LaneColorKey[]{keyOf(left), keyOf(right)};
        } else if (left != null && keyOf(left) != null) {
            exclude = new LaneColorKey[]{keyOf(left)};
        } else if (right != null && keyOf(right) != null) {
            exclude = new LaneColorKey[]{keyOf(right)};
        } else {
            exclude = new LaneColorKey[0];
        }
        for (int i = 0; i < exclude.length; i++) {
            Assert.notNull(exclude[i]);
        }

        return colorizer.allocateKey(exclude);
    }

    /**
     * Uses the color of the link's lower row, or of its upper row when there is no lower row.
     */
    private static LaneColorKey keyOf(GraphLink link) {
        GraphRow parent = (GraphRow) link.getLowerPart();
        return parent != null ? parent.getColor2() : ((GraphRow) link.getUpperPart()).getColor2();
    }
}

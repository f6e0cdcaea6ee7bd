/*
 * Pairs a lane index with a palette color. Equality and hashCode use only the index, so two keys
 * with the same index match in maps whatever their color.
 */
package norterex;

import java.awt.Color;

final class LaneColorKey {

    private final int index;
    private final Color color;

    public LaneColorKey(int index, Color color) {
        this.index = index;
        this.color = color;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj.getClass() != LaneColorKey.class) return false;
        return ((LaneColorKey) obj).index == index;
    }

    @Override
    public int hashCode() {
        return index;
    }

    public Color getColor() {
        return color;
    }
}

/*
 * Line mark compared by identity; its label is only returned by toString.
 */
package norterex;

public final class LineStyle {

    private final String label;

    public LineStyle(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}

/*
 * Labels a Node by the name of its location, throwing IllegalStateException rather than returning
 * a null name.
 */
package norterex;

final class PlainNameFormatter implements Labeler {
    public String format(Node node) {
        String name = node.getLocation().getName();
        if (name == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return name;
    }

    public String getLabel(Object item) {
        return format((Node) item);
    }
}

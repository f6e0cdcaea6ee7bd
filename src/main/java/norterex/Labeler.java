/*
 * Produces an object's display text, used for node labels and text matching.
 */
package norterex;

public interface Labeler {
    String getLabel(Object obj);
}

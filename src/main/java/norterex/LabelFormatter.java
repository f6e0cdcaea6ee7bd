package norterex;

/**
 * Turns an item into the text shown for it.
 */
public interface LabelFormatter<T> {
    String format(T item);
}

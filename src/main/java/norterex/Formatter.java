package norterex;

/**
 * Turns one item into the text StringUtils2.join appends for it.
 */
public interface Formatter {
    String format(Object item);
}

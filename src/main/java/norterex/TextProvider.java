package norterex;

/**
 * A list item that supplies its own display text.
 */
public interface TextProvider {
  String text();
}

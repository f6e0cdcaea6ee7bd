package norterex;

/**
 * Anything with a descriptive text to show.
 */
public interface DescriptionProvider {
    String getDescription();
}

package norterex;

/**
 * A repository location the user picks from the fetch, pull and push choosers.
 */
public interface LocationDescriptor {
}

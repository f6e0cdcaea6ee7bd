/*
 * Adds to a matcher provider a text matcher lookup that takes a row-limit flag.
 */
package norterex;

public interface RowProvider
    extends MatcherProvider
{
    TextMatcher getDataModel(boolean obeyMaxRows);
}

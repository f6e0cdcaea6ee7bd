/*
 * A Condition whose test unconditionally passes; Condition.ALWAYS holds one instance.
 */
package norterex;

final class AlwaysTrue
    implements Condition
{
    public boolean test()
    {
        return true;
    }
}

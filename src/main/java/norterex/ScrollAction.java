/*
 * A deferred scroll step that restores a table's view when run.
 */
package norterex;

public interface ScrollAction
{
    void execute();
}

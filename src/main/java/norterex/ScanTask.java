/*
 * Declares one task that runs with a PathChangeHandler and returns an untyped result.
 */
package norterex;

public interface ScanTask
{
    Object run(PathChangeHandler conflicts);
}

/*
 * A parameterless boolean check, plus a shared instance that always passes.
 */
package norterex;

public interface Condition
{
    Condition ALWAYS = new AlwaysTrue();
    
    boolean test();
}

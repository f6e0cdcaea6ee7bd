/*
 * One ignore rule: tests a path and says whether it re-includes what it matches.
 */
package norterex;

public interface PathIgnoreRule {
   boolean matches(String path, boolean isdirectory);
   boolean isNegation();
}

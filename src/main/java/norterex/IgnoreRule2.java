package norterex;

/**
 * isNegation is true for a rule written with a leading "!".
 */
public interface IgnoreRule2 {
   boolean matches(String path, boolean isdirectory);
   boolean isNegation();
}

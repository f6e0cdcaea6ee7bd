/*
 * Turns one glob segment into an anchored Java regular expression, compiles it once and matches it
 * against a single path segment; parse splits a whole pattern into such segments. The whole
 * segment must match, so a* accepts abc but not cab.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One path segment of an ignore pattern, with the wildcards '*', '?', '[...]' and '\' escapes.
 */
public final class Glob {

   private final String glob;
   private final Pattern pattern;

   /**
    * Splits a pattern at '/' into one glob per non-empty segment.
    */
   public static List<Glob> parse(String line) throws LoadException {
      List<Glob> globs = new ArrayList<Glob>();
      // Empty pieces are dropped, so a//b/ and /a/b both give the globs a and b; a segment that
      // fails to convert throws, and no list is returned.
      for (String part : line.split("/")) {
         if (part.length() > 0) {
            globs.add(new Glob(part));
         }
      }
      return globs;
   }

   public static String getGlob(Glob glob) {
      return glob.glob;
   }

   private Glob(String glob) throws LoadException {
      this.glob = glob;
      this.pattern = Pattern.compile(toRegex(glob));
   }

   public boolean matches(String segment) {
      return pattern.matcher(segment).matches();
   }

   @Override
   public String toString() {
      return glob;
   }

   private static String toRegex(String glob) throws LoadException {
      StringBuilder regex = new StringBuilder();
      int i = 0;
      while (i < glob.length()) {
         char c = glob.charAt(i++);
         if (c == '*') {
            regex.append(".*");
         } else if (c == '?') {
            regex.append('.');
         } else if (c == '\\' && i < glob.length()) {
            regex.append(Pattern.quote(String.valueOf(glob.charAt(i++))));
         } else if (c == '[') {
            // The search starts one past the first set character, so a leading ] is a member: []a]
            // gives the set ]a.
            int end = glob.indexOf(']', i + 1);
            if (end < 0) {
               throw new LoadException("Unclosed bracket in pattern '" + glob + "'.");
            }
            String set = glob.substring(i, end);
            i = end + 1;
            regex.append('[');
            if (set.startsWith("!") || set.startsWith("^")) {
               regex.append('^');
               set = set.substring(1);
            }
            for (int k = 0; k < set.length(); k++) {
               char s = set.charAt(k);
               // These characters would form nested classes, intersections or a negation inside a
               // Java class, so they are escaped; a hyphen passes through and still forms ranges,
               // as in [a-c].
               if (s == '\\' || s == '[' || s == ']' || s == '^' || s == '&') {
                  regex.append('\\');
               }
               regex.append(s);
            }
            regex.append(']');
         } else {
            regex.append(Pattern.quote(String.valueOf(c)));
         }
      }
      return regex.toString();
   }
}

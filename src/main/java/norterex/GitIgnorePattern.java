/*
 * Parses lines in gitignore syntax into a list of per-path-part globs plus three flags, matches
 * paths against them, and turns them back into pattern text. parseLine filters out blank and
 * comment lines and calls parse, which strips the '!' and trailing '/' markers and decides whether
 * the pattern is global. A global pattern holds one glob and is tested against a path's last part
 * only. Any other pattern is matched part by part from the start of the path by matchesFrom.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Representation of a Glob-pattern as specified in the "man gitignore"
 */
public class GitIgnorePattern implements PathIgnoreRule {

   /**
    * Copies the list so later changes to the caller's list can't reach the pattern. A
    * directory-only pattern is never global here, whatever globalPattern says.
    */
   public static GitIgnorePattern fromList(List<Glob> parts, boolean includePattern, boolean
         onlyDirectoryPattern, boolean globalPattern) {
      return new GitIgnorePattern(new ArrayList<Glob>(parts),
            includePattern, onlyDirectoryPattern, globalPattern && !onlyDirectoryPattern);
   }

   /**
    * Only the globs are taken from parsing; the three flags come from the arguments, with global
    * again cleared for directory-only patterns. Text with no globs makes parse return null, which
    * is handed to Assert.notNull.
    */
   public static GitIgnorePattern fromPattern(@NonNls String pattern, boolean include,
         boolean onlyDirectoryPattern, boolean globalPattern) throws LoadException {
      GitIgnorePattern igp = GitIgnorePattern.parse(pattern);
      List<Glob> patterns = Assert.notNull(igp).patterns;

      boolean global = globalPattern && !onlyDirectoryPattern;

      return new GitIgnorePattern(patterns, include,
            onlyDirectoryPattern, global);

   }

   /**
    * Blank lines, comment lines and a lone "!" give null. The trimmed text only decides that; the
    * line is parsed with its leading blanks, and without trailing spaces unless escaped ("\ ").
    */
   public static GitIgnorePattern parseLine(@NonNls String _line) throws LoadException {
      String line = _line.trim();
      if (line.length() == 0 || line.startsWith("#") || line.equals("!")) {
         return null;
      }

      // The lookbehind keeps an escaped space: "foo   " becomes "foo", while "foo\  " loses only
      // its last space and becomes "foo\ ".
      return GitIgnorePattern.parse(_line.replaceAll("(?<!\\\\) +$", ""));
   }

   public static GitIgnorePattern parse(@NonNls String p) throws LoadException {
      String line = p;

      boolean include;

      if (line.startsWith("!")) {
         include = true;
         line = line.substring(1);
      } else {
         include = false;
      }

      boolean onlyDirectory;

      if (line.endsWith("/")) {
         onlyDirectory = true;
         line = line.substring(0, line.length() - 1);
      } else {
         onlyDirectory = false;
      }

      // line without final directory separator so a slash in this line means
      // "slash in the middle of the line".
      boolean globalPattern = !line.contains("/");

      // The leading slash is dropped only after globalPattern is set, so "/build" counts as
      // non-global. "*.log" is global, and "docs/" stays global because its slash was removed
      // above.
      boolean isAbs = line.startsWith("/");
      if (isAbs) {
         line = line.substring(1);
      }
      List<Glob> parts = new ArrayList<Glob>();

      List<Glob> globs = Glob.parse(line);
      parts.addAll(globs);

      return parts.isEmpty() ? null : new GitIgnorePattern(parts,
            include, onlyDirectory, globalPattern);
   }

   @NonNls
    public static String toPatternString(final GitIgnorePattern pattern) {
        final StringBuilder result = new StringBuilder();
        if (pattern.include) {
           result.append("!");
        }
        if (!pattern.global) {
          result.append("/");
        }
        final Iterator<Glob> globIterator = pattern.patterns.iterator();
        while (globIterator.hasNext()) {
          final Glob glob = globIterator.next();
          result.append(Glob.getGlob(glob));
          if (globIterator.hasNext()) {
            result.append("/");
          }
        }

        if (pattern.onlyDirectory) {
          result.append("/");
        }
        @NonNls String toPatternString = result.toString();

        return toPatternString;
    }

   private final List<Glob> patterns;
   private final boolean include;
   private final boolean onlyDirectory;
   private final boolean global;

   private GitIgnorePattern(List<Glob> patterns, boolean include, boolean onlyDirectory,
         boolean global) {
      // Invariant: a global pattern has exactly one glob, since matches and matchesSegments use
      // only patterns.get(0) for it.
      Assert.isTrue(!global || patterns.size() == 1);
      this.patterns = patterns;
      this.include = include;
      this.onlyDirectory = onlyDirectory;
      this.global = global;
   }

   /**
    * A leading slash is ignored. A non-global pattern is a prefix match: [a, *] matches "a/x" and
    * also "a/x/y", because extra path parts are not checked. A "**" part spans any number of path
    * parts, at least one when it ends the pattern.
    */
   public boolean matches(String pathToCheck, boolean isDirectory) {
      if (pathToCheck.startsWith("/")){
        pathToCheck = pathToCheck.substring(1);
      }

      String[] pathParts = pathToCheck.split("/");

      if (patterns.isEmpty()) {
         return false;
      }

      if (onlyDirectory && !isDirectory) {
         return false;
      }

      // Only the last part is tested, so a global "*.log" matches "src/a.log" as well as "a.log".
      if (global) {
         Glob glob = patterns.get(0);
         String lastPathPart = pathParts[pathParts.length - 1];
         return glob.matches(lastPathPart);
      }

      return matchesFrom(pathParts, 0, 0);
   }

   /**
    * Recursive backtracking that returns true once every glob is used, even if path parts remain.
    * A plain glob must match the part at partIndex; "**" tries each end of its span up to
    * pathParts.length. Example: [a, **, c] on "a/x/y/c" matches a, then "**" tries k=1 and k=2,
    * where c fails, and k=3, where c matches "c".
    */
   private boolean matchesFrom(String[] pathParts, int patternIndex, int partIndex) {
      if (patternIndex == patterns.size()) {
         return true;
      }
      Glob glob = patterns.get(patternIndex);
      if (Glob.getGlob(glob).equals("**")) {
         for (int k = patternIndex == patterns.size() - 1 ? partIndex + 1 : partIndex; k <= pathParts.length; k++) {
            if (matchesFrom(pathParts, patternIndex + 1, k)) {
               return true;
            }
         }
         return false;
      }
      return partIndex < pathParts.length && glob.matches(pathParts[partIndex]) && matchesFrom(pathParts, patternIndex + 1, partIndex + 1);
   }

   public boolean isNegation() {
      return include;
   }

    public String toString() {
        return patterns + "(includePattern=" + include + ";onlyDirectoryPattern=" + onlyDirectory + ";global=" + global + ")";
    }


    public boolean isOnlyDirectory() {
      return onlyDirectory;
    }

   public boolean isGlobal() {
         return global;
      }

   public List<Glob> getPatterns() {
        return Collections.unmodifiableList(patterns);
    }

   /**
    * Same test as matches on an already split path, without the leading-slash step. A global
    * pattern needs at least one segment, since it reads the last.
    */
   public boolean matchesSegments(List<String> segments, boolean isDirectory) {
      if (patterns.isEmpty()) {
         return false;
      }

      if (onlyDirectory && !isDirectory) {
         return false;
      }

      if (global) {
         Glob glob = patterns.get(0);
         String lastSegment = segments.get(segments.size() - 1);
         return glob.matches(lastSegment);
      }

      return matchesFrom(segments.toArray(new String[segments.size()]), 0, 0);
   }
}

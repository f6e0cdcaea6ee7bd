package norterex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules of one ignore file, applying to paths under its directory, chained onto the rules
 * that apply further out.
 */
final class IgnoreRules {

   private final File dir;
   private final RepoPath locationBase;
   private final List<PathIgnoreRule> rules;
   private final IgnoreRules parent;

   /**
    * Reads file line by line. A line the glob parser rejects is handed to JGit's own rule.
    */
   public static IgnoreRules load(File file, File dir, RepoPath locationBase, IgnoreRules parent) throws IOException {
      List<PathIgnoreRule> rules = new ArrayList<PathIgnoreRule>();
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
      try {
         for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            PathIgnoreRule rule;
            try {
               rule = GitIgnorePattern.parseLine(line);
            } catch (LoadException e) {
               rule = JGitIgnoreRule.fromLine(line);
            }
            if (rule != null) {
               rules.add(rule);
            }
         }
      } finally {
         reader.close();
      }
      return new IgnoreRules(dir, locationBase, rules, parent);
   }

   private IgnoreRules(File dir, RepoPath locationBase, List<PathIgnoreRule> rules, IgnoreRules parent) {
      this.dir = dir;
      this.locationBase = locationBase;
      this.rules = rules;
      this.parent = parent;
   }

   public int ruleCount() {
      return rules.size();
   }

   /**
    * The last matching rule decides; without one the outer rules are asked. Null means no rule
    * matched.
    */
   public Boolean isIgnored(File file) {
      String path = relativePath(file);
      if (path != null && path.length() > 0) {
         boolean isDirectory = file.isDirectory();
         for (int i = rules.size() - 1; i >= 0; i--) {
            PathIgnoreRule rule = rules.get(i);
            if (rule.matches(path, isDirectory)) {
               return !rule.isNegation();
            }
         }
      }
      return parent != null ? parent.isIgnored(file) : null;
   }

   /**
    * Returns file's path below dir with '/' separators ("" for dir itself), or null when it does not
    * lie below dir.
    */
   private String relativePath(File file) {
      StringBuilder path = new StringBuilder();
      for (File f = file; f != null; f = f.getParentFile()) {
         if (f.equals(dir)) {
            return path.toString();
         }
         path.insert(0, path.length() > 0 ? f.getName() + "/" : f.getName());
      }
      return null;
   }

   @Override
   public String toString() {
      return "Ignore rules at " + locationBase + " (" + rules.size() + ")";
   }
}

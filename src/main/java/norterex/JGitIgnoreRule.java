/*
 * Adapts JGit's IgnoreRule to PathIgnoreRule. fromLine returns null for '#' comment lines and
 * wraps every other line, blank ones included.
 */
package norterex;

import org.eclipse.jgit.ignore.IgnoreRule;

class JGitIgnoreRule implements PathIgnoreRule {
   private final IgnoreRule rule;

   public static JGitIgnoreRule fromLine(String line) {
      if (line.startsWith("#")) {
         return null;
      }
      return new JGitIgnoreRule(new IgnoreRule(line));
   }

   private JGitIgnoreRule(IgnoreRule rule) {
      this.rule = rule;
   }

   public boolean matches(String path, boolean isdirectory) {
      return rule.isMatch(path, isdirectory);
   }

   public boolean isNegation() {
      return rule.getNegation();
   }
}

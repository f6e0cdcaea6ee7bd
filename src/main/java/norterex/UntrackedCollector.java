/*
 * Collects names of non-negated patterns that apply to the directory at name, for output one per
 * line. While rule files below name are walked, matches takes basename patterns and patterns whose
 * directory matches the current relative path, skips ".gitignore", and keeps only the first
 * occurrence of each name. A name first seen negated is never listed, even if a non-negated entry
 * follows. joinNames lists names newest first.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UntrackedCollector extends RuleVisitor {
  private final List untracked = new ArrayList();
  /**
   * Every name already looked at, negated ones included, so the first occurrence decides.
   */
  private final Set seen = new HashSet();
  
  private String pattern;

  public UntrackedCollector(String name) {
    super(name);

    // Until enterItem runs, the full name is what pattern directories are compared against.
    pattern = name;
  }

  @Override
  public boolean accepts(RuleFile file) {
    return PathUtils.isAncestor(name, file.getPath(), false);
  }

  @Override
  public boolean matches(RuleFile parent, AbstractIgnoreEntry entry) {
    if (!entry.hasPattern())
      return true;

    IgnorePattern pattern = entry.getPattern();
    if (!pattern.isBasename() && !pattern.matchesDirectory(this.pattern))
      return true;
    
    String name = pattern.getName();
    if (name.equals(".gitignore"))
      return true;
    
    if (seen.contains(name))
      return true;

    seen.add(name);
    if (!pattern.isNegated() && !untracked.contains(name))
      untracked.add(name);

    return true;
  }

  @Override
  public void enterItem(RuleFile file) {
    // A file at exactly name gives ""; a path that is neither that nor below it gives null and
    // fails the check.
    pattern = PathUtils.getRelativePath(file.getPath(), name);
    if (pattern == null && name.equals(file.getPath()))
      pattern = "";

    SvnDiagnostics.requireNonNull(pattern);
  }

  @Override
  public void leaveItem(RuleFile file) {
  }

  @Override
  public void enterContainer(RuleFileWalker file) {
  }

  @Override
  public void leaveContainer(RuleFileWalker file) {
  }

  @Override
  public String toString() {
    return joinNames();
  }

  @Override
  public boolean isTerminal() {
    return true;
  }
  
  public String joinNames() {
    StringBuilder builder = new StringBuilder();
    // Walks the list backwards, so names added as "a" then "b" give "b\na\n"; an empty list gives
    // "".
    for (int i = untracked.size() - 1; i >= 0; i--) {
      builder.append((String) untracked.get(i));
      builder.append('\n');
    }

    String s = builder.toString();
    if (s == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return s;
  }
}

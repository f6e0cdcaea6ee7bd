/*
 * Changes the rule set so that it states one pattern for the directory at name, negated or not.
 * While rule files below name are walked, matches checks each entry matching the pattern, decides
 * whether the rules already give the wanted result, and keeps that decision in changed; a
 * non-basename entry of opposite negation is taken for removal. leaveContainer removes the taken
 * entry and, if changed is still true, appends a new entry to the file at name, creating an empty
 * one if none exists.
 */
package norterex;

public class PatternFilter extends RuleVisitor {
  private final String pattern;
  private final boolean negated;
  private final boolean literal;
  
  private boolean changed;

  private IgnoreEntry match;
  private boolean matched;
  private RuleFile parentEntry;
  private String currentPath;
  private String relativePath;

  public PatternFilter(String name, String pattern, boolean negated) {
    super(name);

    this.pattern = pattern;
    this.negated = negated;
    // Patterns without * or ? are compared with matchesName and matchesPath; others need an exact
    // name and directory match.
    literal = !pattern.contains("*") && !pattern.contains("?");

    relativePath = name;
    // With nothing matching, a plain rule is still added, but a negated one is not.
    changed = !negated;
    match = null;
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
    if (literal) {
      if (!pattern.matchesName(this.pattern))
        return true;

      // A literal match must also cover the current relative path unless the entry is a basename
      // pattern.
      if (!pattern.matchesPath(relativePath) && !pattern.isBasename())
        return true;
    }
    else {
      if (!pattern.getName().equals(this.pattern))
        return true;

      if (!pattern.getDirectory().equals(currentPath) && !pattern.isBasename())
        return true;
    }

    // Once an entry has been taken, any later match decides changed by whether its negation
    // differs, and the walk stops.
    if (match != null) {
      changed = pattern.isNegated() != negated;
      return false;
    }

    // The first non-basename entry with the same name is taken when its negation differs; when it
    // agrees, the rule already holds and nothing is added.
    if (!pattern.isBasename() && pattern.getName().equals(this.pattern)) {
      if (pattern.isNegated() != negated) {
        match = (IgnoreEntry) entry;
        parentEntry = parent;
        changed = !negated;
        matched = true;
        return true;
      }
      else {
        changed = false;
        return false;
      }
    }

    // Basename or other-name matches leave changed true unless they already state the same name
    // with the same negation.
    changed = !pattern.getName().equals(this.pattern) || negated != pattern.isNegated();
    return false;
  }

  @Override
  public void enterItem(RuleFile file) {
    currentPath = pathOf(file);
    // For a current path "sub" and pattern "*.o", relativePath becomes the joined path of the two.
    relativePath = PathUtils.joinPaths(currentPath, pattern);

    SvnDiagnostics.requireNonNull(currentPath);
  }

  @Override
  public void leaveItem(RuleFile file) { 
  }

  @Override
  public void enterContainer(RuleFileWalker file) {
  }

  @Override
  public void leaveContainer(RuleFileWalker file) {
    // The taken entry is removed from the file that owns it, recorded in matches.
    if (matched)
      parentEntry.getEntries().remove(match);

    if (!changed)
      return;

    RuleFile child = file.findFile(name);
    if (child == null) {
      child = new IgnoreLine("");
      file.addFile(child);
    }

    currentPath = pathOf(child);
    child.addEntry(new IgnoreEntry((negated ? "!" : "") + IgnorePattern.encodeSpaces(currentPath + "/" + pattern)));
  }

  @Override
  public boolean isTerminal() {
    return true;
  }
  
  /**
   * Path of the file relative to name: "" for name itself, null for files outside it.
   */
  private String pathOf(RuleFile file) {
    String path = PathUtils.getRelativePath(file.getPath(), name);
    if (path == null && name.equals(file.getPath()))
      path = "";

    return path;
  }
}

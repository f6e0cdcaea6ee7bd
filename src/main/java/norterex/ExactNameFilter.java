/*
 * Removes, from each visited rule file, the entries whose pattern directory equals that file's
 * path relative to the target name. matches gathers those entries and always returns true so the
 * walk goes on; leaveItem removes them from the file and empties the list. accepts takes every
 * file.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class ExactNameFilter extends RuleVisitor {
  private final List matches = new ArrayList();
  private String pattern;

  public ExactNameFilter(String name) {
    super(name);
    // Until enterItem runs, the full name is what entries are compared against.
    pattern = name;
  }

  @Override
  public boolean accepts(RuleFile file) {
    return true;
  }

  @Override
  public boolean matches(RuleFile parent, AbstractIgnoreEntry entry) {
    if (!entry.hasPattern())
      return true;

    IgnorePattern pattern = entry.getPattern();
    if (this.pattern.equals(pattern.getDirectory()))
      matches.add(entry);

    return true;
  }

  @Override
  public void enterItem(RuleFile file) {
    // A file at exactly the target name gives ""; a path that is neither that nor below it gives
    // null and fails the check.
    pattern = PathUtils.getRelativePath(file.getPath(), name);
    if (pattern == null && name.equals(file.getPath()))
      pattern = "";

    SvnDiagnostics.requireNonNull(pattern);
  }

  @Override
  public void leaveItem(RuleFile file) {
    file.getEntries().removeAll(matches);
    matches.clear();
  }

  @Override
  public void enterContainer(RuleFileWalker file) {
  }

  @Override
  public void leaveContainer(RuleFileWalker file) {
  }
}

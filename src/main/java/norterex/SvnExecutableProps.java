package norterex;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles only svn:executable. The shared defaults map marks it with "*".
 */
public class SvnExecutableProps implements PropertyHandler {
  private static final Map defaults;

  static {
    defaults = new HashMap();
    defaults.put("svn:executable", "*");
  }

  public boolean isSpecialProperty(String name) {
    return "svn:executable".equals(name);
  }

  public void applyLinks(NodeHandler oldNode, String oldPath) {
  }

  /**
   * Only executable revisions report the default attribute; callers receive the shared static maps.
   */
  public Map getAttributes(NodeHandler oldNode, String oldPath) {
    return oldNode.getRevision().isExecutable() ? defaults : TreeEntry.EMPTY_MAP;
  }

  public void collectLinks(NodeHandler newNode, String newPath) {
  }

  public void recordProperty(NodeHandler currentNode, String path, String name, String value) {
    TreeEntry entry = currentNode.getRevision();
    // Only file entries are affected: a null value clears the executable flag and any other value
    // sets it.
    if (entry.isFile()) {
      entry.setExecutable(value != null);
      currentNode.setRevision(entry);
    }
  }

  public void onTreeId(CommitHash id) {
  }

  public void enterTree(NodeHandler rootBinding, String commonFullPath) {
  }

  public void leaveTree(NodeHandler currentNode, String loadedPath) {
  }

  public void visitEntry(NodeHandler currentNode, String loadedPath) {
  }

  public void setDryRun(boolean dryRun) {
  }
}

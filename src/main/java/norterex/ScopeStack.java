package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stack of per-directory scopes under root, pushed as a walk enters directories and popped as it
 * leaves them. A directory without a scope of its own inherits its parent's.
 */
abstract class ScopeStack<T> {

   private final File root;
   private final List<File> dirs = new ArrayList<File>();
   private final List<T> scopes = new ArrayList<T>();

   protected ScopeStack(File root) {
      this.root = root;
   }

   /**
    * Returns dir's own scope, chained onto parent (the nearest enclosing scope, or null), or null
    * when dir has none.
    */
   protected abstract T createScope(File dir, RepoPath locationBase, T parent) throws IOException;

   /**
    * Pushes dir, which must lie directly under the top directory (or be the first one pushed).
    */
   public void push(File dir) throws LoadException {
      T parent = scopes.isEmpty() ? null : scopes.get(scopes.size() - 1);
      T scope;
      try {
         scope = createScope(dir, new WorkingDirectory(root).toLocation(dir), parent);
      } catch (IOException e) {
         throw new LoadException(e);
      }
      dirs.add(dir);
      scopes.add(scope != null ? scope : parent);
   }

   public void enter(File dir) throws LoadException {
      push(dir);
   }

   /**
    * Pops dir, which must be the top directory.
    */
   public void leave(File dir) {
      int top = dirs.size() - 1;
      Assert.isTrue(top >= 0 && dirs.get(top).equals(dir));
      dirs.remove(top);
      scopes.remove(top);
   }

   /**
    * Returns the scope that applies to path: the one of the innermost pushed directory that is a
    * proper ancestor of path, or null.
    */
   public T findScope(File path) {
      for (int i = dirs.size() - 1; i >= 0; i--) {
         if (isAncestor(dirs.get(i), path)) {
            return scopes.get(i);
         }
      }
      return null;
   }

   private static boolean isAncestor(File dir, File path) {
      for (File parent = path.getParentFile(); parent != null; parent = parent.getParentFile()) {
         if (parent.equals(dir)) {
            return true;
         }
      }
      return false;
   }
}

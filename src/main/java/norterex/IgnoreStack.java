/*
 * Tracks gitignore rules per directory under a work-tree root, layered on root-level rules from
 * the core excludes file and info/exclude. initialize should run first, since createScope falls
 * back to rootRules for a scope with no parent. findIgnoreRoot pushes each directory between the
 * root and a path onto the stack, then reports the first that is the .git entry or is ignored.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class IgnoreStack extends ScopeStack<IgnoreRules> {

   private static final AppLogger LOG = LoggerFactory.getLogger("norterex.core.statusscanner.ignore");

   private final File root;
   private final File gitDir;
   private IgnoreRules rootRules;

   public IgnoreStack(File root) {
      super(root);
      this.root = root;
      // The .git entry itself, a directory or a file naming the git dir elsewhere.
      gitDir = new File(root, GitRepository.DOT_GIT.getPath());
   }

   @Override
   protected IgnoreRules createScope(File dir, RepoPath locationBase, IgnoreRules parent) throws IOException {
      File file = new File(dir, ".gitignore");
      if (file.isFile()) {
         return IgnoreRules.load(file, dir, locationBase, parent == null
               ? rootRules : parent);
      }
      return null;
   }

   /**
    * Core excludes load first with no parent, then info/exclude loads on top of them. rootRules
    * ends as info/exclude chained to core excludes, or whichever of the two exists.
    */
   public void initialize(File gitInfoExlude, File coreExcludesfile) throws IOException {
      LOG.debug("Initialize local file "+ gitInfoExlude +" and "+coreExcludesfile);
      if(coreExcludesfile != null && coreExcludesfile.isFile()){
         this.rootRules = IgnoreRules.load(coreExcludesfile, root, RepoPath.ROOT, null);
         LOG.debug("  ... "+rootRules.ruleCount()+ " patterns loaded.");
      }else{
         LOG.debug(" ... file "+coreExcludesfile+" does not exist.");
      }
      if(gitInfoExlude != null && gitInfoExlude.isFile()){
         this.rootRules = IgnoreRules.load(gitInfoExlude, root, RepoPath.ROOT, rootRules);
         LOG.debug("  ... "+rootRules.ruleCount()+ " patterns loaded.");
      }else{
         LOG.debug(" ... file "+gitInfoExlude+" does not exist.");
      }
   }

   /**
    * Returns null for the root itself, for a path whose parent is missing or not a directory, and
    * for a path outside the root. Example: with root /r and location /r/a/b/f, the list becomes
    * [/r, /r/a, /r/a/b] after the reverse; all three are pushed root first, then checked in that
    * order.
    */
   public File findIgnoreRoot(File location) throws LoadException {
      if(LOG.isDebugEnabled()){
         LOG.debug("Initialize ignore stack for "+location);
      }
      if(root.equals(location)){
         // Handle root
         if(LOG.isDebugEnabled()){
            LOG.debug(" ... is root");
         }
         return null;
      }
      File start = location.getParentFile();
      if(start != null && start.isDirectory()){
         List<File> toProcess = new ArrayList<File>();
         while (start != null && !root.equals(start)) {
           toProcess.add(start);
           start = start.getParentFile();
         }

         if(start == null){
            if(LOG.isDebugEnabled()){
               LOG.debug(" ... no git up to the root");
            }
            return null;
         }else{
            toProcess.add(start);
         }
         Collections.reverse(toProcess);
         for(File file : toProcess){
            push(file);
         }
         for (File file : toProcess) {
            if (isAdminDirectory(file)) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug(" " + file + " is admin-directory.");
               }
               return file;
            } else if (isIgnoredRoot(file)) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug(" " + file + " is ignored root.");
               }
               return file;
            }
         }
      }else{
         if(LOG.isDebugEnabled()) {
            LOG.debug(" ... has no parent");
         }
         return null;
      }
      return null;
   }

   public boolean isAdminDirectory(File dir) {
      return gitDir.equals(dir);
   }

   /**
    * Uses the nearest scope, or rootRules when no scope is found. A null answer means no rule
    * decided, and counts as not ignored.
    */
   public boolean isIgnoredRoot(File dir) {
      IgnoreRules rules = findScope(dir);
      Boolean result = null;
      if(rules != null){
         result = rules.isIgnored(dir);
      }else if( rootRules != null){
         result = rootRules.isIgnored(dir);
      }
      return result != null && result;
   }
}

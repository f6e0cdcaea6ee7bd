/*
 * Reads a Git repository's refs through JGit and sorts them into tags, local branches and remote
 * branches. It links each local branch to the branch HEAD points at and to its configured
 * upstream. Every read method goes through collectRefs, which fills whichever of its three lists
 * it is given; the public getters pass fresh lists and keep only the one they need. reset edits
 * the repository config directly, and the other change methods only call getFeatures().
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.lib.StoredConfig;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BranchClient extends AbstractRepositoryCommand implements RepositoryApi {

   private static final AppLogger LOG =
         LoggerFactory.getLogger("norterex.core.client.branch");

   /**
    * Status object from the session; collectRefs and reset reach the JGit Repository through it,
    * and getHead asks it for the current branch.
    */
   private final GitRepository repo;

   public BranchClient(@NotNull RepositorySession aClient) {
      super(aClient.getStore(), aClient.getDirectory(), aClient.getRepository());
      repo = aClient.getStatus();
   }

   @Nullable
   public CommitRef getHead() {
      return repo.getBranch();
   }

   /**
    * Linear search over a fresh collectRefs pass, rebuilt on every call. Each branch is compared
    * first by short name and then by full name, so a caller may pass either form. Returns null
    * when no local branch matches.
    */
   public LocalBranch getLocalBranch(String branch) {
      final List<LocalBranch> localBranches = getLocalBranches();
      for (LocalBranch localBranch : localBranches) {
         String name = localBranch.getIndex().getShortName();
         if (!name.equals(branch)) {
            name = localBranch.getIndex().getFullName();
         }
         if (!name.equals(branch)) {
            continue;
         }

         return localBranch;
      }
      return null;
   }

   @NotNull
   private List<LocalBranch> getLocalBranches() {
      final List<LocalBranch> locals = new ArrayList<LocalBranch>();
      // Tags get a real list too, so this pass also peels and checks every tag even though only
      // the locals are kept.
      collectRefs(new ArrayList<Tag>(), locals, new ArrayList<RemoteBranch>());
      return locals;
   }

   public List<RemoteBranch> getRemoteBranches() {
      final List<RemoteBranch> remotes = new ArrayList<RemoteBranch>();
      collectRefs(new ArrayList<Tag>(), new ArrayList<LocalBranch>(), remotes);
      return remotes;
   }

   public List<RepoRefs> getRemotes() {
      ArrayList<Tag> tags = new ArrayList<Tag>();
      ArrayList<LocalBranch> locals = new ArrayList<LocalBranch>();
      ArrayList<RemoteBranch> remotes = new ArrayList<RemoteBranch>();
      collectRefs(tags, locals, remotes);

      // The combined list holds local branches first, then tags, then remote branches, each group
      // in the order collectRefs found them.
      List<RepoRefs> result = new ArrayList<RepoRefs>();
      result.addAll(locals);
      result.addAll(tags);
      result.addAll(remotes);
      return result;
   }

   /**
    * Only reading refs and reset are implemented; every other change operation goes to
    * getFeatures().
    */
   public void createBranch(String name, Titled startpoint, boolean force, final Boolean updateTree, @NotNull final CommandOutputListener listener) throws CommandException{
      getFeatures();
   }

   public void setBranchEnabled(String name, boolean selected, @NotNull CommandOutputListener listener) throws CommandException{
      getFeatures();
   }

   public void renameBranch(String nodeName, final String newName,
         @NotNull final CommandOutputListener listener) throws CommandException {
      getFeatures();
   }

   public void setTrackingBranch(CommitRef branch, CommitRef source, @NotNull CommandOutputListener listenerSource) throws CommandException{
      getFeatures();
   }

   @SneakyThrows
   public void reset(CommitRef ref, CommandOutputListener listener){
      // The config is reloaded from disk before editing, so saving writes the current file plus
      // this one change rather than an older copy. Unsetting the whole branch section drops every
      // setting stored for that branch, such as its upstream.
      final StoredConfig config = repo.getRepository().getConfig();
      try {
         config.load();
         config.unsetSection("branch", ref.getShortName());
         config.save();
      } catch (IOException e) {
         throw new LoadException(e);
      } catch (ConfigInvalidException e) {
         throw new LoadException(e);
      }
   }

   public void addTag(@NotNull String branchName, final Titled srcvalue, final boolean checkout, final String startpoint,
         @NotNull final CommandOutputListener listener) throws CommandException{
      getFeatures();
   }

   public void deleteBranch(@NotNull String argument, @NotNull final CommandOutputListener listener) throws CommandException{
      getFeatures();
   }

   /**
    * A null list makes that kind of ref be skipped. foundElements maps each registered branch name
    * to its object, so the HEAD pass and the config pass after the loop can find it.
    */
   @SneakyThrows
   private void collectRefs(List<Tag> tags, List<LocalBranch> locals, List<RemoteBranch> remotes) {
      final Repository repository = repo.getRepository();
      Map<String, Ref> refMap = repository.getAllRefs();

      Map<CommitRef,AbstractRefPair> foundElements = new HashMap<CommitRef, AbstractRefPair>();

      // Set from the HEAD entry to the ref HEAD finally resolves to, for example refs/heads/main,
      // and used after the loop.
      CommitRef headRef = null;
      for (Ref ref : refMap.values()) {
         LOG.debug("Processing " + ref);
         ObjectId objectId = ref.getObjectId();
         final String refName = ref.getName();

         // A ref with no object id can't be placed in any list and is skipped.
         if (objectId == null) {
            LOG.warn("Ref '" + ref + "' has not object ID.");
            continue;
         }
         // getLeaf follows symbolic refs to the ref they end at; for a plain ref it is the ref
         // itself.
         String leafRefName = ref.getLeaf().getName();

         CommitRef refName0 = CommitRef.fromName(refName);
         CommitRef leafRefName0 = CommitRef.fromName(leafRefName);
         if ("HEAD".equals(refName)) {
            LOG.debug(" ... setting headRef to " + leafRefName0);
            headRef = leafRefName0;
         } else {

            CommitId commitId = new CommitId(objectId);
            if (tags != null && refName0.isTag()) {
               Cancellation.checkCancelled();
               // An annotated tag must be peeled to learn the object it names; if JGit cannot peel
               // it, the tag is left out.
               if (ref.getPeeledObjectId() == null) {
                  ref = repository.peel(ref);
                  if (!ref.isPeeled()) {
                     LOG.debug(" ... is not pealed.");
                     continue;
                  }
               }
               // Falls back to the tag's own id when peeling gives no separate object, as for a
               // lightweight tag that points straight at a commit.
               CommitId peeledId = (ref.getPeeledObjectId() == null)
                     ? commitId
                     : new CommitId(ref.getPeeledObjectId());
               try {
                  Cancellation.checkCancelled();
                  // A tag whose target is not a commit, or whose lookup fails with an IOException,
                  // is left out rather than aborting the whole scan.
                  if (peeledId != null &&
                        GitRepository.findCommit(repository, peeledId.getId()) == null) {
                     LOG.debug(" ... points to " + peeledId + " which is no valid commit.");
                     continue;
                  }
               } catch (IOException e) {
                  LOG.debug(" ... can't map: " + e.getMessage());
                  continue;
               }

               LOG.debug(" ... added as tag.");
               Tag tag = new Tag(commitId, peeledId, refName0, leafRefName0);
               tags.add(tag);
               // Keeps a tag from also being tested as a remote branch below.
               continue;
            } else if (locals != null && refName0.isBranch() &&
                  foundElements.get(refName0) == null) {
               LocalBranch lb = new LocalBranch(commitId, refName0, leafRefName0, false);
               LOG.debug(" ... added as local branch.");
               locals.add(lb);
               foundElements.put(refName0, lb);
            }

            if (remotes != null && refName0.isRemote() && foundElements.get(refName0) == null) {
               RemoteBranch rb = new RemoteBranch(commitId, refName0, leafRefName0);
               LOG.debug(" ... added as remote branch.");
               remotes.add(rb);
               foundElements.put(refName0, rb);
            }

         }
      }

      // Only a local branch can be marked. If HEAD resolves to a remote branch, a tag, or a ref
      // not found in this pass, nothing is flagged.
      if (headRef != null) {
         AbstractRefPair pair = foundElements.get(headRef);
         if (pair instanceof LocalBranch) {
            LOG.debug(" ... is HEAD, set active.");
            ((LocalBranch) pair).setTracking(true);
         }
      }

      // Upstream links come from the repository configuration. An entry is skipped when its branch
      // wasn't found in this pass, when it has no upstream ref, or when that ref is a tag. An
      // upstream name absent from foundElements is passed on as null.
      final GitConfigSnapshot repoConfig = GitConfigSnapshot.forRepository(repo);
      List<BranchConfig> branches = repoConfig.getBranches();
      for (BranchConfig branchConfig : branches) {
         // The cast assumes the configured branch name was registered as a local branch.
         LocalBranch localBranch = (LocalBranch) foundElements.get(branchConfig.getBranch());
         if (localBranch == null)
            continue;

         CommitRef refName = branchConfig.getRef();
         if (refName == null)
            continue;

         if (refName.isTag())
            continue;

         AbstractRefPair tracked = foundElements.get(refName);
         localBranch.setTrackedBranch(tracked);
      }
   }

}

/*
 * Builds the result of the checkout dialogs: the commit to check out, an optional new branch name
 * and a force flag. create splits the chosen refs into two lists and shows CheckoutOptionsDialog.
 * It turns that dialog's answer into a request, or returns null when the dialog is cancelled.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CheckoutRequest {

  @NotNull
  private final Titled commit;
  @Nullable
  private final String branchName;

  private final boolean force;

  @Nullable
  public static CheckoutRequest create(@NotNull ChooserSelection sel,
      @NotNull Collection allBranchesResult, @Nullable CommitRef currentBranch,
      @NotNull ParentWindow context) {
    List selectedResult = sel.getItems();
    // The two filter calls use different flag sets. The first list fills the existing-branch
    // combo, and the second supplies the suggested new branch names.
    List localBranches = NodeRef.filter(selectedResult,
        true, true, false, false, true, currentBranch);
    List remoteBranches = NodeRef.filter(selectedResult,
        false, false, true, false, true, null);
    BranchNameChecker refResolver = AbstractBranchNameChecker.forLocal(
        allBranchesResult, currentBranch);
    List branchListModel = sortedRefs(remoteBranches, refResolver);
    CheckoutOptionsDialog optionsDialog = new CheckoutOptionsDialog(
        localBranches, branchListModel, refResolver, context);
    if(!Dialogs.showDialog(optionsDialog, context)) {
      return null;
    }
  CommitRef selectedCommit = optionsDialog.getSelectedCommit();
  String newBranch = optionsDialog.getNewBranchName();
  boolean confirmed = optionsDialog.isConfirmed();
  // Choosing an existing branch yields that ref with no name and force false. Otherwise the
  // selected revision is used with the new name (null for a detached checkout) and with the
  // overwrite confirmation as force.
  if(selectedCommit != null) {
      Assert.isTrue(newBranch == null);
      Assert.isTrue(!confirmed);
      return new CheckoutRequest(selectedCommit, null,
        false);
    } else {
      return new CheckoutRequest(new CommitHandle(
          sel.getRevision()), newBranch, confirmed);
    }
}

  private CheckoutRequest(Titled commit, String branchName, boolean force) {
  if(commit == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
  this.commit = commit;
  this.branchName = branchName;
  this.force = force;
}

  @NotNull
  public Titled getCommit() {

  Titled result = commit;
  if(result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return result;
    }
}

  public String getBranchName() {
  return branchName;
}

  public boolean isForce() {
  return force;
}

  @NotNull
  private static List
      sortedRefs(Collection allBranchesResult,
          BranchNameChecker refResolver) {
  // Names pass through makeValidName into a set, so two refs that map to the same valid name
  // appear once; the list is then sorted with Comparisons.stringComparator.
  Set items = new HashSet();
  Iterator i = allBranchesResult.iterator();
  while (i.hasNext()) {
  CommitRef ref = (CommitRef) i.next();
      items.add(refResolver.makeValidName(ref.getShortName()));
}
  List result = new ArrayList(items);
  Collections.sort(result, Comparisons.stringComparator);
  return result;
}}

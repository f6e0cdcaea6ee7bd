/*
 * Plans and runs pushes for a set of requested branches. collectCommits reads each repository
 * branch's history into a commit list and cuts requested branches into steps at merge boundaries.
 * It then rejects requested branches that share commits, links steps whose merge parents reach
 * another requested step, orders dependencies first and collapses consecutive same-branch steps.
 * pushSteps resolves and runs one push per step in list order.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.eclipse.jgit.revwalk.RevCommit;

public class PushPlanner {
  private final GitSvnRepository repository;
  /**
   * Requested branches; only these are split into steps and checked for shared commits, and every
   * push receives them as commit targets.
   */
  private final Collection branches;

  public PushPlanner(GitSvnRepository repository, Collection branches) {
    this.repository = repository;
    this.branches = branches;
  }

  public List computePushCommits() {
    Collection repoBranches = this.repository.listBranches();

    return collectCommits(this.branches, repoBranches);
  }

  /**
   * Steps run one after another in list order, so dependencies precede dependents only if the list
   * keeps computePushCommits order.
   */
  public void pushSteps(List list, RemoteResolver resolver, TaskProgressMonitor monitor) {
    Iterator it = list.iterator();

    while (it.hasNext()) {
      PendingPush step = (PendingPush)it.next();
      executePush(step, resolver, monitor);
    }
  }

  public void push(RemoteResolver resolver, TaskProgressMonitor monitor) {
    List steps = computePushCommits();
    pushSteps(steps, resolver, monitor);
  }

  @SneakyThrows
  private List collectCommits(Collection branches, Collection repoBranches) {
    // A requested HEAD_REF is added to the collection returned by listBranches so its history is
    // read like any other branch.
    if (branches.contains(RefName.HEAD_REF)) {
      repoBranches.add(RefName.HEAD_REF);
    }

    Map branchToCommits = new HashMap();
    List steps = new ArrayList();
    Iterator it = repoBranches.iterator();

    RefName branch;
    while (it.hasNext()) {
      branch = (RefName)it.next();

      boolean isContextBranch = branches.contains(branch);
      List commits = new ArrayList();

      CommitHistory history = this.repository.getHistoryForRef(branch);

      // _i counts positions only on requested branches, and start marks where the current step
      // begins; commits c0, c1 (merge), c2, c3 (merge), c4 give steps at 0, 2 and 4.
      int _i = 0;

      int start = 0;
      LogIterator _it = history.open();

      while (_it.hasNext()) {
        RevCommit commit = (RevCommit)_it.next();
        commits.add(commit);

        if (isContextBranch) {
          // a new step begins at the first commit and right after each merge commit
          if (_i == start) {
            steps.add(new PendingPush(branch, start));
          }

          if (commit.getParentCount() > 1) {
            start = _i + 1;
          }

          _i++;
        }
      }

      // Non-requested branches are stored too, so addDependencies can tell when a merge reaches
      // their commits.
      branchToCommits.put(branch, commits);
    }
    checkIntersections(branches, branchToCommits);

    try {
      addDependencies(steps, branchToCommits, branches);

      steps = orderSteps(steps);

      // Counts differ when a branch was split into several steps or produced none; only then are
      // consecutive same-branch steps collapsed.
      if (branches.size() != steps.size()) {
        steps = dedupeSteps(steps);
      }

      return steps;
    } catch (IOException e) {
      throw AppException.wrap(e);
    }
  }

  @SneakyThrows
  private void checkIntersections(Collection branches, Map branchToCommits) {
    Iterator it = branches.iterator();
    while (it.hasNext()) {
      RefName branch = (RefName)it.next();
      List commits = (List)branchToCommits.get(branch);

      Iterator it1 = commits.iterator();
      while (it1.hasNext()) {
        RevCommit commit = (RevCommit)it1.next();
        Iterator it2 = branches.iterator();
        while (it2.hasNext()) {
          RefName branch1 = (RefName)it2.next();
          if (!branch.equals(branch1)) {
            List commits1 = (List)branchToCommits.get(branch1);
            Iterator it3 = commits1.iterator();
            while (it3.hasNext()) {
              RevCommit commit1 = (RevCommit)it3.next();
              if (commit.getId().equals(commit1.getId())) {
                throw new AppException("Cannot push a " + branch + " and " + branch1 + " at the same time: their commits intersect (e.g. " + CommitHash.of(commit.getId()) + ")");
              }
            }
          }
        }
      }
    }
  }

  /**
   * The step's start index in its branch commit list goes to setSkipCommits, so each step's push
   * begins at its own offset.
   */
  private void configurePush(GitToSvnPush push, PendingPush step) {
    push.setRefKind(step.branch);
    push.setSkipCommits(step.index);
    push.setFollowMerges(true);
    push.setCommitTargets(this.branches);
  }

  private GitToSvnPush createPush(PendingPush step, RemoteResolver resolver) {
    GitToSvnPush push = resolver.resolveRemote(step.branch);
    configurePush(push, step);

    return push;
  }

  private void executePush(PendingPush step, RemoteResolver resolver, TaskProgressMonitor monitor) {
    GitToSvnPush push = createPush(step, resolver);
    push.run(monitor);
  }

  // keeps only the last step of each run of consecutive steps on the same branch
  private List dedupeSteps(List steps) {
    PendingPush prevStep = null;

    List deduped = new ArrayList();
    Iterator it = steps.iterator();

    while (it.hasNext()) {
      PendingPush step = (PendingPush)it.next();

      // Example: A0, A2, B0 becomes A2, B0, since A2 replaces A0 on the same branch and the switch
      // to B writes A2.
      if ((prevStep != null) && (!prevStep.branch.equals(step.branch))) {
        deduped.add(prevStep);
      }
      prevStep = step;
    }

    // The last run has no following branch switch, so it is written here; empty input gives an
    // empty list.
    if (prevStep != null) {
      deduped.add(prevStep);
    }

    return deduped;
  }

  // orders the steps so that each step comes after the steps it depends on;
  // removes the processed steps from the given list
  private List orderSteps(List unordered) {
    List ordered = new ArrayList();
    Stack stack = new Stack();

    while (unordered.size() > 0) {
      stack.push(unordered.get(0));
      while (stack.size() > 0) {
        PendingPush step = (PendingPush)stack.peek();

        boolean somePredecessorsLeft = false;

        // Each uncovered dependency is pushed above the step, which is emitted only when a later
        // peek finds all of them covered.
        for (PendingPush dep : step.dependencies) {
          if (!isCovered(ordered, dep)) {
            somePredecessorsLeft = true;
            stack.push(dep);
          }

        }

        if (!somePredecessorsLeft) {
          // Once (A,0) is ordered, a later (A,2) counts as covered and is not added again.
          if (!isCovered(ordered, step)) {
            ordered.add(step);
          }

          unordered.remove(step);
          stack.pop();
        }
      }
    }

    return ordered;
  }

  // a step is covered by an earlier step on the same branch that starts at or before it
  private boolean isCovered(List steps, PendingPush step) {
    Iterator covering = steps.iterator();

    while (covering.hasNext()) {
      PendingPush coveringStep = (PendingPush)covering.next();

      // Example: (A,0) covers (A,0) and (A,2) but not (B,0), while (A,2) does not cover (A,0).
      if ((coveringStep.branch.equals(step.branch)) && (coveringStep.index <= step.index)) {
        return true;
      }

    }

    return false;
  }

  @SneakyThrows
  private void addDependencies(List steps, Map branchToCommits, Collection branches) throws IOException {
    // The walk yields only commits present in some branch list or accepted by the context filter.
    ContextCommitFilter contextFilter = new ContextCommitFilter(this.repository);
    PushCommitFilter filter = new PushCommitFilter(branchToCommits, contextFilter);

    List dependentBranches = new ArrayList();

    Iterator it = steps.iterator();

    while (it.hasNext()) {
      PendingPush step = (PendingPush)it.next();
      RefName branch = step.branch;
      int index = step.index;

      List commits = (List)branchToCommits.get(branch);

      // The first merge at or after the step's start is walked back from its parents; a step with
      // no such merge gets no dependencies.
      RevCommit mergeCommit = null;
      for (int i = index; i < commits.size(); i++) {
        RevCommit commit = (RevCommit)commits.get(i);
        if (commit.getParentCount() > 1) {
          mergeCommit = commit;
          break;
        }
      }

      if (mergeCommit != null) {
        RevCommit[] parents = mergeCommit.getParents();

        DepthFirstCommitWalk walker = new DepthFirstCommitWalk(this.repository);

        try {
          walker.setFilter(filter);
          walker.setAscending(false);

          for (RevCommit parent : parents) {
            walker.addStart(parent);
          }

          for (RevCommit found : (Iterable<RevCommit>) walker) {
            Iterator branchIt = branchToCommits.keySet().iterator();

            while (branchIt.hasNext()) {
              RefName foundBranch = (RefName)branchIt.next();
              List foundCommits = (List)branchToCommits.get(foundBranch);

              int count = foundCommits.size();

              for (int i = 0; i < count; i++) {
                RevCommit foundCommit = (RevCommit)foundCommits.get(i);

                if (foundCommit.equals(found)) {
                  // A reached commit on a non-requested branch is recorded, possibly repeatedly,
                  // and all such branches are reported together after every step is processed.
                  if (!branches.contains(foundBranch)) {
                    dependentBranches.add(foundBranch);
                    continue;
                  }

                  Iterator stepsIt = steps.iterator();
                  while (stepsIt.hasNext()) {
                    PendingPush otherStep = (PendingPush)stepsIt.next();
                    // Only a step starting exactly at the reached position i counts, and a step
                    // never depends on one of its own branch.
                    if ((otherStep.branch.equals(foundBranch)) && (!branch.equals(foundBranch)) && (otherStep.index == i))
                    {
                      step.dependencies.add(otherStep);
                    }
                  }

                }
              }
            }

          }

        } finally
        {
          walker.close();
        }
      }
    }

    if (dependentBranches.size() > 0)
      throw new MergeDependencyException(dependentBranches);
  }
}

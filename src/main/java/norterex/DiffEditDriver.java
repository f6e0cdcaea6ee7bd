/*
 * Sets up and walks a stack of tree editors to diff one branch revision against another. A diff
 * pushes a root PrefixedTreeEditor onto openNodes, built either on the tree of the commit found
 * for the new branch revision or on an empty tree, and wired to a ChangeDispatcher holding the
 * property handlers. enterNode and leaveNode push and pop openNodes and openNames together;
 * leaveNode writes the child's result id and name into the parent's entry. diffTrees, diffPath and
 * diffRoots close the node they return.
 */
package norterex;

import java.util.Stack;

import org.eclipse.jgit.lib.ObjectId;

public class DiffEditDriver {
  public static boolean enabled = true;

  private final GitSvnRepository repository;
  private final SvnRemote commitLookup;

  private final StatusCache changeSource;
  
  /**
   * Each flag gates one handler in attachHandlers by position: propsEnabled adds
   * SvnIgnoreConverter, ignoresEnabled SvnExternalsConverter, eolEnabled SvnAttributesConverter,
   * and permsEnabled SvnPropertyFilter.
   */
  private boolean propsEnabled;
  private boolean ignoresEnabled;
  private boolean eolEnabled;
  private boolean permsEnabled;

  /**
   * openNodes holds the root at the bottom and the current node on top; openNames holds the name
   * each node was entered with, with "" for the root.
   */
  private Stack openNodes;
  private Stack openNames;

  private ChangeDispatcher currentFilter;
  private CommitHash customHandler;
  private boolean forceDiff;

  public DiffEditDriver(GitSvnRepository repository, SvnRemote commitLookup, boolean propsEnabled, boolean ignoresEnabled, boolean eolEnabled, boolean permsEnabled, StatusCache changeSource) {
    this.repository = repository;
    this.commitLookup = commitLookup;
    this.propsEnabled = propsEnabled;
    this.ignoresEnabled = ignoresEnabled;
    this.eolEnabled = eolEnabled;
    this.permsEnabled = permsEnabled;
    this.changeSource = changeSource;

    openNodes = new Stack();
    openNames = new Stack();
  }

  /**
   * True when only the root is open.
   */
  public boolean isSingleLevel() {
    return depth() == 1;
  }

  public NodeHandler currentNode() {
    return (NodeHandler) openNodes.peek();
  }

  /**
   * At the root there is no parent, so the root itself is returned; an empty stack fails the check
   * first.
   */
  public NodeHandler parentNode() {
    SvnDiagnostics.check(openNodes.size() > 0);

    if (openNodes.size() == 1)
      return (NodeHandler) openNodes.peek();

    return (NodeHandler) openNodes.get(openNodes.size() - 2);
  }

  public void setHandler(CommitHash handler) {
    customHandler = handler;
  }

  public void setForceDiff(boolean forceDiff) {
    this.forceDiff = forceDiff;
  }

  public NodeHandler diffTrees(BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    // Only the new branch's commit is looked up; when none exists at newRev the diff starts from
    // an empty tree, and the old branch and revision only go to the handlers.
    startFromCommit(commitLookup.createBranch(newBranch.toRef()).findCommitAt(newRev, true), oldBranch, oldRev, newBranch, newRev);

    NodeHandler root = (NodeHandler) openNodes.peek();
    root.close();

    return root;
  }

  /**
   * The path is mapped to a branch through the ref specs, and the check fails when no spec matches
   * it.
   */
  public NodeHandler diffPath(BranchBinding oldBranch, long oldRev, String newPath, long newRev) {
    BranchBinding newBranch = commitLookup.getConfig().getRefSpecs().findAnySpec(newPath);
    SvnDiagnostics.requireNonNull(newBranch);

    NodeHandler root = diffTrees(oldBranch, oldRev, newBranch, newRev);
    // Each segment of the branch-relative path is entered in turn, so for a relative path "a/b"
    // the nodes "a" and then "b" are pushed and the node for "b" is returned.
    for (String name : (Iterable<String>) PathUtils.getPathSegments(newBranch.relativePath(newPath)))
      root = enterNode(name);

    // Only the deepest node is closed here; its ancestors stay open on the stack.
    root.close();

    return root;
  }

  /**
   * Unlike diffTrees, no commit is looked up, so the root always starts from an empty tree.
   */
  public NodeHandler diffRoots(BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    openNodes.clear();
    openNames.clear();
    startFromEmpty(oldBranch, oldRev, newBranch, newRev);

    NodeHandler root = (NodeHandler) openNodes.peek();
    root.close();

    return root;
  }

  /**
   * The child's name is set on the parent before resolve, and the child becomes the new top of
   * both stacks.
   */
  public NodeHandler enterNode(String name) {
    NodeHandler parent = (NodeHandler) openNodes.peek();

    // The parent's pending contents are flushed before resolving the child, but only when its
    // revision is absent.
    parent.setPath(name);

    if (parent.getRevision().isAbsent()) {
      parent.flush();
    }

    NodeHandler current = parent.resolve();

    openNodes.push(current);
    openNames.push(name);

    return current;
  }

  /**
   * Needs at least two open nodes, because the parent is peeked after the child is popped; the
   * child's getConflict id is stored as the object id of the parent's entry, under the child's
   * name.
   */
  public void leaveNode() {
    String name = (String) openNames.pop();
    CommitHash oid = ((NodeHandler) openNodes.pop()).getConflict();

    TreeEntry revision = ((NodeHandler) openNodes.peek()).getRevision();
    revision.setObjectId(oid);
    revision.setName(name);

    ((NodeHandler) openNodes.peek()).setRevision(revision);
  }

  public int depth() {
    return openNodes.size();
  }

  /**
   * Uses the dispatcher built by the most recent diff, so a diff must be started first.
   */
  public void flushFilter() {
    currentFilter.start();
  }

  private void startFromCommit(ObjectId oid, BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    openNodes.clear();

    if (oid != null) {
      // The commit's tree is the base that the root editor reads from.
      startFromTree(repository.parseCommit(CommitHash.of(oid)).getTree(), oldBranch, oldRev, newBranch, newRev);
    }
    else 
      startFromEmpty(oldBranch, oldRev, newBranch, newRev);
  }

  private void startFromEmpty(BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    // A root without a base tree, used when there is no commit to start from.
    NodeHandler directoryEntry = EntryTreeEditor.create(repository);

    currentFilter = createFilter(oldBranch, oldRev, newBranch, newRev);

    PrefixedTreeEditor ref = new PrefixedTreeEditor(directoryEntry, currentFilter, "");
    openNodes.push(ref);
    openNames.push("");
  }

  /**
   * The writer for the old branch is stamped with oldRev, and the handlers are loaded with the old
   * branch's stored state.
   */
  private ChangeDispatcher createFilter(BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    ChangeRecorder source = changeSource.getWriter(oldBranch);
    source.recordTime(oldRev);

    currentFilter = new ChangeDispatcher(changeSource, source, newBranch, newRev);
    currentFilter = attachHandlers(oldBranch, oldRev, source, currentFilter);

    return currentFilter;
  }

  /**
   * Same as createFilter, except that the handlers get the new branch and revision; this variant
   * is used when starting from an existing tree.
   */
  private ChangeDispatcher createReverseFilter(BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    ChangeRecorder source = changeSource.getWriter(oldBranch);
    source.recordTime(oldRev);

    currentFilter = new ChangeDispatcher(changeSource, source, newBranch, newRev);
    currentFilter = attachHandlers(newBranch, newRev, source, currentFilter);

    return currentFilter;
  }

  /**
   * Two handlers are always added first, then the flag-gated ones; the commit set by setHandler is
   * then handed to all of them. forceDiff is applied as the dry-run flag after all handlers are added.
   */
  private ChangeDispatcher attachHandlers(BranchBinding branch, long rev, ChangeRecorder source, ChangeDispatcher filter) {
    filter.addHandler(new SvnExecutableProps());
    filter.addHandler(new SpecialPropertyHandler(repository));
    if (propsEnabled)
      filter.addHandler(new SvnIgnoreConverter(repository));
    if (ignoresEnabled)
      filter.addHandler(new SvnExternalsConverter(repository));
    if (eolEnabled)
      filter.addHandler(new SvnAttributesConverter(repository));
    if (permsEnabled)
      filter.addHandler(new SvnPropertyFilter(source, changeSource.loadStatus(branch, rev)));
    if (customHandler != null)
      filter.onTreeId(customHandler);

    filter.setDryRun(forceDiff);
    return filter;
  }

  private void startFromTree(ObjectId oid, BranchBinding oldBranch, long oldRev, BranchBinding newBranch, long newRev) {
    // A null tree id falls back to the empty-tree start, as startFromCommit does for a missing
    // commit.
    if (oid == null) {
      startFromEmpty(oldBranch, oldRev, newBranch, newRev);
      return;
    }

    EntryTreeEditor directoryEntry = new EntryTreeEditor(repository, CommitHash.of(oid));

    currentFilter = createReverseFilter(oldBranch, oldRev, newBranch, newRev);

    PrefixedTreeEditor ref = new PrefixedTreeEditor(directoryEntry, currentFilter, "");
    openNodes.push(ref);
    openNames.push("");
  }
}

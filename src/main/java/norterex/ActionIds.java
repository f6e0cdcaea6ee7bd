/*
 * Declares the ids of the project window's actions as static constants, 81 in all, each made by
 * ActionId.of from a string equal to the field's own name. A definition in an ActionMap, a binding
 * in ActionSet and a menu entry meet only through these objects: ActionSet.register stores the
 * action under the id and looks up its definition under the same id. The fields are kept in
 * alphabetical order of their names.
 */
package norterex;

/**
 * Ids of the project window's actions: the menus of ProjectActions and WindowMenus name their items by
 * them, and ActionRegistry binds the actions under the same ids.
 */
public final class ActionIds {
	/**
	 * Adding an id here does not give an action a name or icon: ActionSet.register copies those
	 * only when the window's ActionMap holds a definition for the id, and otherwise leaves the
	 * action's own name as it was.
	 */
	public static final ActionId adminCleanup = ActionId.of("adminCleanup");
	/**
	 * These strings repeat the field names, while the compare-window ids in ActionFactory use
	 * hyphenated strings, so the two sets never share a string.
	 */
	public static final ActionId branchAdd = ActionId.of("branchAdd");
	public static final ActionId branchAddTag = ActionId.of("branchAddTag");
	public static final ActionId branchBrowse = ActionId.of("branchBrowse");
	public static final ActionId branchSwitch = ActionId.of("branchSwitch");
	public static final ActionId checkout = ActionId.of("checkout");
	public static final ActionId clearOutput = ActionId.of("clearOutput");
	public static final ActionId commit = ActionId.of("commit");
	public static final ActionId compare2Files = ActionId.of("compare2Files");
	public static final ActionId conflictSolver = ActionId.of("conflictSolver");
	public static final ActionId copyName = ActionId.of("copyName");
	public static final ActionId copyPath = ActionId.of("copyPath");
	public static final ActionId copyRelativePath = ActionId.of("copyRelativePath");
	public static final ActionId customize = ActionId.of("customize");
	public static final ActionId delete = ActionId.of("delete");
	public static final ActionId discard = ActionId.of("discard");
	public static final ActionId fetch = ActionId.of("fetch");
	public static final ActionId filter = ActionId.of("filter");
	public static final ActionId ignore = ActionId.of("ignore");
	public static final ActionId indexEditor = ActionId.of("indexEditor");
	public static final ActionId log = ActionId.of("log");
	public static final ActionId merge = ActionId.of("merge");
	/**
	 * openProject and projectOpen are two constants with different strings, so a binding and the
	 * menu entry that should reach it must use the same one of the two.
	 */
	public static final ActionId openProject = ActionId.of("openProject");
	/**
	 * Nine ids share the preview prefix and stay next to each other in the sorted order; renaming
	 * one means changing both the field and its string so that they stay equal.
	 */
	public static final ActionId previewCompareHeadVsIndex = ActionId.of("previewCompareHeadVsIndex");
	public static final ActionId previewCompareHeadVsWT = ActionId.of("previewCompareHeadVsWT");
	public static final ActionId previewCompareIndexVsWT = ActionId.of("previewCompareIndexVsWT");
	public static final ActionId previewIgnoreCaseChange = ActionId.of("previewIgnoreCaseChange");
	public static final ActionId previewIgnoreWhitespaces = ActionId.of("previewIgnoreWhitespaces");
	public static final ActionId previewNext = ActionId.of("previewNext");
	public static final ActionId previewPrevious = ActionId.of("previewPrevious");
	public static final ActionId previewRefresh = ActionId.of("previewRefresh");
	public static final ActionId previewSettings = ActionId.of("previewSettings");
	/**
	 * Seven ids share the project prefix, three of them with WorkingTree in the name.
	 */
	public static final ActionId projectClone = ActionId.of("projectClone");
	public static final ActionId projectClose = ActionId.of("projectClose");
	public static final ActionId projectManager = ActionId.of("projectManager");
	public static final ActionId projectOpen = ActionId.of("projectOpen");
	public static final ActionId projectOpenWorkingTree = ActionId.of("projectOpenWorkingTree");
	public static final ActionId projectRemoveWorkingTree = ActionId.of("projectRemoveWorkingTree");
	public static final ActionId projectWorkingTreeSettings = ActionId.of("projectWorkingTreeSettings");
	/**
	 * push, pushAdvanced and pushCommits are three separate ids, each of which needs its own
	 * definition and binding.
	 */
	public static final ActionId push = ActionId.of("push");
	public static final ActionId pushAdvanced = ActionId.of("pushAdvanced");
	public static final ActionId pushCommits = ActionId.of("pushCommits");
	public static final ActionId query = ActionId.of("query");
	public static final ActionId rebase = ActionId.of("rebase");
	public static final ActionId refresh = ActionId.of("refresh");
	public static final ActionId remotes = ActionId.of("remotes");
	public static final ActionId remove = ActionId.of("remove");
	/**
	 * The repositoryCommand and repositoryTool ids come as a base form plus Alternative or
	 * Extended variants, each a constant of its own.
	 */
	public static final ActionId repositoryCommand = ActionId.of("repositoryCommand");
	public static final ActionId repositoryCommandAlternative = ActionId.of("repositoryCommandAlternative");
	public static final ActionId repositoryCommandExtended = ActionId.of("repositoryCommandExtended");
	public static final ActionId repositoryTool = ActionId.of("repositoryTool");
	public static final ActionId repositoryToolExtended = ActionId.of("repositoryToolExtended");
	public static final ActionId reset = ActionId.of("reset");
	public static final ActionId resolve = ActionId.of("resolve");
	public static final ActionId revealInFinder = ActionId.of("revealInFinder");
	public static final ActionId selectCommittableFiles = ActionId.of("selectCommittableFiles");
	public static final ActionId selectDirectory = ActionId.of("selectDirectory");
	public static final ActionId showChanges = ActionId.of("showChanges");
	public static final ActionId stage = ActionId.of("stage");
	/**
	 * Nothing here ties the three stash ids together; each is defined and bound on its own.
	 */
	public static final ActionId stashApply = ActionId.of("stashApply");
	public static final ActionId stashDrop = ActionId.of("stashDrop");
	public static final ActionId stashSave = ActionId.of("stashSave");
	public static final ActionId stop = ActionId.of("stop");
	public static final ActionId sync = ActionId.of("sync");
	public static final ActionId undoLastCommit = ActionId.of("undoLastCommit");
	public static final ActionId unstage = ActionId.of("unstage");
	public static final ActionId viewIgnored = ActionId.of("viewIgnored");
	public static final ActionId viewRecursive = ActionId.of("viewRecursive");
	public static final ActionId viewTableColumns = ActionId.of("viewTableColumns");
	public static final ActionId viewUnchanged = ActionId.of("viewUnchanged");
	public static final ActionId viewUnversioned = ActionId.of("viewUnversioned");
	/**
	 * Ten ids carry the window prefix and close the list; a new id goes at its alphabetical place
	 * rather than at the end.
	 */
	public static final ActionId windowChanges = ActionId.of("windowChanges");
	public static final ActionId windowCommitMessage = ActionId.of("windowCommitMessage");
	public static final ActionId windowDirectories = ActionId.of("windowDirectories");
	public static final ActionId windowFiles = ActionId.of("windowFiles");
	public static final ActionId windowLayoutReset = ActionId.of("windowLayoutReset");
	public static final ActionId windowLayoutSetMain = ActionId.of("windowLayoutSetMain");
	public static final ActionId windowLayoutSetReview = ActionId.of("windowLayoutSetReview");
	public static final ActionId windowMaximizeRestore = ActionId.of("windowMaximizeRestore");
	public static final ActionId windowOutput = ActionId.of("windowOutput");
	public static final ActionId windowPushableCommits = ActionId.of("windowPushableCommits");

	/**
	 * The private constructor leaves the class as a holder of constants, and no instance is ever
	 * made.
	 */
	private ActionIds() {
	}
}

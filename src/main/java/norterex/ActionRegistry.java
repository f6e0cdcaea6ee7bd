/*
 * Builds every action of a project window once, in the constructor, and stores each one under its
 * id in the ActionBinding, which lookupAction later reads. Each action is built from the services,
 * settings and views passed in, and most take the ChangeListModel as the selection they act on.
 * Before storing, an action goes through one of three register overloads: it is added to an
 * ActionGroup, wrapped by a LayoutFactory, or stored as it is. The set of actions depends on the
 * platform: macOS gets the documentation and reveal-in-Finder actions, and other systems get exit,
 * preferences and about.
 */
package norterex;

/**
 * Registry for actions of a given project window.
 */
final class ActionRegistry implements MenuSource {
	/**
	 * Maps each action id to its registered action; it is filled only during construction and read
	 * by lookupAction.
	 */
	private final ActionBinding binding;

	/**
	 * Only changeListModel, binding and taskRunner are checked for null here; the other arguments
	 * are used or passed on unchecked.
	 */
	public ActionRegistry(RepositoryActionContext services, ProjectFrame panel,
			                     ChangeListModel changeListModel, ProgressReporter progress,
			                     ShortcutSource shortcuts, ActionBinding binding,
			                     NorteRexContext state, ProjectHandler registry,
			                     PreferencesHost preferencesService, ProjectRefresher refresher,
			                     OutputComponent output, WorkingTreeModel tree,
			                     ChangeListView changeList, ProjectActionContext context,
			                     DelegateSource delegate, WindowTaskQueue taskRunner,
			                     SetFilter filterModel, DockingPanel dockingPanel,
			                     CompareLauncher service, ParentWindow parentWindow
	) {
		super();
		if(changeListModel == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		} else if(binding == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		} else if(taskRunner == null) {
			throw new IllegalArgumentException("Argument 15 for @NotNull parameter must not be null");
		} else {
			// The binding is stored before any register call, since every overload ends in
			// binding.setAction.
			this.binding = binding;
			// preferences and dateFormatSettings come from the session. The submodule init and
			// delete actions name other actions through state.getPreferences().getFormatter().
			SettingsManager managerContext = state.getSession();
			Preferences preferences = managerContext.getSettings();
			DateFormatSettings dateFormatSettings = preferences.getDateFormatSettings();
			// This one parent window from the panel owns the dialogs of the actions below; the
			// separate parentWindow argument is used only by the customize action.
			ParentWindow parent = panel.getSecondaryStore();
			// On macOS only the documentation action is registered in this branch; other systems
			// get exit, preferences and about instead, all three added through changeListModel.
			if(Platform.isMacOs()) {
				this.register(ActionKeys.openDocumentationKey, new DocumentationAction(state.getLauncher().getBaseDir(), state.getUserInterface()));
			} else {
				this.register(ActionKeys.exitKey, new ShortcutAction(shortcuts.getWindows()), changeListModel);
				this.register(ActionKeys.preferencesKey, new PreferencesAction(preferencesService, parent), changeListModel);
				// The casts make this call pick the ActionGroup overload, which stores what
				// group.addAction returns; uncast calls that pass changeListModel pick the
				// LayoutFactory overload and store the result of factory.wrap.
				this.register(ActionKeys.aboutKey, (BaseAction)new AboutAction(state.createWindowState(), parent), (ActionGroup)changeListModel);
			}

			// taskRunner goes to three actions: this update check, clone and add-submodule.
			this.register(ActionKeys.checkForNewVersionKey, UpdateCheckTab.create(state.getUpdateChecker(), taskRunner, parent, changeListModel));
			this.register(ActionKeys.contactSupportKey, new FeedbackReport());
			this.register(ActionKeys.mailingListKey, new BrowserLinkAction(null, "http://www.vendor.example/community.html", "Open Browser", parent));
			this.register(ActionKeys.registerKey, (BaseAction)new RegisterAction(preferences.getListSettings(), parent, state.getCacheManager()), (ActionGroup)changeListModel);
			this.register(ActionIds.adminCleanup, new CleanUpAction(changeListModel, parent, services));
			// One RefBrowserContext, built from the log table defaults, the session provider, the
			// user interface and the repository settings, is shared by the five actions that take
			// docsListener: add branch, add tag, browse branches, switch branch and advanced push.
			RefBrowserContext docsListener = new RefBrowserContext(state.getSession().getSettings().getUiSettings().getLogTableDefaultSettings(), context.getSessionProvider(), state.getUserInterface(), services.getSettings());
			this.register(ActionIds.branchAdd, new AddBranchTrigger(changeListModel, services, dateFormatSettings, docsListener));
			this.register(ActionIds.branchAddTag, new CreateTagAction(changeListModel, services, dateFormatSettings, docsListener));
			this.register(ActionIds.checkout, new CheckOutCommand(changeListModel, context, preferences.getUiSettings().getTreeOptions(), services));
			this.register(ActionIds.branchBrowse, new BranchActionTrigger(changeListModel, preferences.getUiSettings().getListOptions(), services, dateFormatSettings, docsListener));
			this.register(ActionIds.merge, new MergeAction(changeListModel, context, context, state, context, services));
			this.register(ActionIds.rebase, new RebaseRepositoryAction(changeListModel, context, state, preferences.getUiSettings().getTreeOptions(), services));
			this.register(ActionIds.branchSwitch, new SwitchRepositoryBranchAction(changeListModel, preferences.getUiSettings().getListOptions(), docsListener, services));
			// The output component supplies its own popup action, which is wrapped like the other
			// calls that pass changeListModel.
			this.register(ActionIds.clearOutput, output.getPopupAction(), changeListModel);
			// The three copy actions come from StatusCellBase factories over the selection; name,
			// path and relative path use the tertiary, primary and secondary cells.
			this.register(ActionIds.copyName, StatusCellBase.createTertiaryCell(changeListModel));
			this.register(ActionIds.copyPath, StatusCellBase.createPrimaryCell(changeListModel));
			this.register(ActionIds.copyRelativePath, StatusCellBase.createSecondaryCell(changeListModel));
			// Customize is the only action built from the session's project accelerators and
			// toolbar settings, and the only one that uses the separate parentWindow argument.
			this.register(ActionIds.customize, new ConditionalRunnable(managerContext.getAccelerators().getProjectAccelerators(), managerContext.getUiSettings().getToolBar(), state.getPreferences(), parentWindow), changeListModel);
			// The tree's filter model itself is registered as the filter action.
			this.register(ActionIds.filter, tree.getTree().getFilterModel(), changeListModel);
			// On other systems this id gets no action from this constructor.
			if(Platform.isMacOs()) {
				this.register(ActionIds.revealInFinder, new FileRevealHandler(changeListModel, state.getUserInterface(), parent));
			}

			this.register(ActionIds.selectCommittableFiles, new SelectCommittableAction(changeListModel, tree.getTree()));
			this.register(ActionIds.selectDirectory, new SelectItemsAction(changeListModel, tree.getTree()));
			// The stop action is the progress indicator itself.
			this.register(ActionIds.stop, progress.getIndicator());
			this.register(ActionIds.fetch, new RebaseAction(context, changeListModel, services));
			this.register(ActionIds.push, new PushRefsAction(changeListModel, context, services, state.getUserInterface()));
			this.register(ActionIds.pushAdvanced, new PushCommitAction(changeListModel, context, docsListener, services));
			this.register(ActionIds.pushCommits, new PushUpToCommitAction(changeListModel, context, services));
			this.register(ActionIds.remotes, new RemoteTrackingAction(changeListModel, preferences.getUiSettings().getRemoteOptions(), context.getSessionProvider(), state.getUserInterface(), services));
			this.register(ActionIds.sync, new SyncRepositoriesAction(changeListModel, context, services));
			this.register(ActionIds.commit, new CommitCommand(changeListModel, context, context, services));
			this.register(ActionIds.delete, new DeleteAction(changeListModel, services));
			// Discard and showChanges are the only actions given the CompareLauncher service.
			this.register(ActionIds.discard, new DiscardAction(changeListModel, context, state, preferences.getUiSettings().getStatusOptions(), service, services));
			this.register(ActionIds.ignore, new IgnoreAction(changeListModel, preferences.getUiSettings().getIgnoreOptions(), services));
			// Stage-file, query, compare2Files and conflictSolver each get a view that context
			// creates for the same parent window: a table, a tree, an open view and a list view.
			this.register(ActionIds.indexEditor, new StageFileAction(changeListModel, context.getTableView(parent), services));
			this.register(ActionIds.remove, new RemoveFilesAction(changeListModel, context, preferences.getUiSettings().getStatusOptions(), services));
			this.register(ActionIds.reset, new ResetCommitAction(changeListModel, context, context, services));
			this.register(ActionIds.resolve, new MarkResolvedAction(changeListModel, services));
			this.register(ActionIds.stage, new StageChangesAction(changeListModel, preferences.getUiSettings().getStatusOptions(), services));
			this.register(ActionIds.stashApply, new ApplyStashAction(changeListModel, context, services));
			this.register(ActionIds.stashDrop, new DropStashAction(changeListModel, services, dateFormatSettings));
			this.register(ActionIds.stashSave, new SaveStashAction(changeListModel, context, services));
			this.register(ActionIds.undoLastCommit, new UndoLastCommitAction(changeListModel, context, services));
			this.register(ActionIds.unstage, new UnstageFileAction(changeListModel, preferences.getUiSettings().getStatusOptions(), services));
			// Each compare type pairs with its preview menu id. Each comes from changeList and goes through the
			// factory overload.
			this.register(ActionIds.previewCompareIndexVsWT, changeList.createWorkingTreeVsIndexAction(), changeListModel);
			this.register(ActionIds.previewCompareHeadVsWT, changeList.createWorkingTreeVsHeadAction(), changeListModel);
			this.register(ActionIds.previewCompareHeadVsIndex, changeList.createIndexVsHeadAction(), changeListModel);
			this.register(ActionIds.previewIgnoreCaseChange, changeList.createIgnoreCaseAction(), changeListModel);
			this.register(ActionIds.previewIgnoreWhitespaces, changeList.createIgnoreWhitespaceAction(), changeListModel);
			// Next, previous and settings take the parent window; the other preview actions take
			// no argument.
			this.register(ActionIds.previewNext, changeList.createNextAction(parent), changeListModel);
			this.register(ActionIds.previewPrevious, changeList.createPreviousAction(parent), changeListModel);
			this.register(ActionIds.previewRefresh, changeList.createRefreshAction(), changeListModel);
			this.register(ActionIds.previewSettings, changeList.createSettingsAction(parent), changeListModel);
			// Clone and open-working-tree get the ProjectFrame itself together with the
			// ProjectHandler registry; open-working-tree passes the panel in two parameter
			// positions.
			this.register(ActionIds.projectClone, new CloneRepositoryAction(panel, changeListModel, registry, context.getSessionProvider(), taskRunner, context, services));
			this.register(ActionIds.projectClose, new SyncAction(changeListModel, panel));
			this.register(ActionIds.projectWorkingTreeSettings, new SaveFileAction(changeListModel, services));
			this.register(ActionIds.projectManager, new ActionDelegate(delegate), changeListModel);
			this.register(ActionIds.projectOpenWorkingTree, new OpenWorkingTreeAction(panel, changeListModel, registry, panel, preferences.getPathSettings(), services));
			this.register(ActionIds.projectOpen, new OpenWorkingTreeCommand(registry, preferences.getUiSettings().getTerminalOptions(), panel.getWindow()), changeListModel);
			this.register(ActionIds.projectRemoveWorkingTree, new RemoveWorkingTreeAction(changeListModel, filterModel, services));
			this.register(ActionIds.query, new OpenFilesAction(changeListModel, context.getTreeView(parent), context, services));
			this.register(ActionIds.compare2Files, new ConflictMergeHandler(changeListModel, context.openView(parent), services));
			this.register(ActionIds.showChanges, new ResolveConflictAction(changeListModel, service, services));
			this.register(ActionIds.log, new ScopedEntityPanel(changeListModel, new CommitActionContext(context, refresher), state.getProjectManager(), services));
			this.register(ActionIds.conflictSolver, new OpenConflictSolverAction(changeListModel, context.getListView(parent), services));
			this.register(ActionIds.repositoryCommand, new AddSubmoduleAction(changeListModel, services, context, context.getSessionProvider(), taskRunner));
			this.register(ActionIds.repositoryCommandExtended, new InitSubmoduleAction(changeListModel, services, state.getPreferences().getFormatter()));
			this.register(ActionIds.repositoryTool, new SubmoduleUpdateAction(changeListModel, services));
			// By their texts and git commands, SubmoduleDeleteAction synchronizes and SubmoduleSyncAction unregisters.
			this.register(ActionIds.repositoryCommandAlternative, new SubmoduleDeleteAction(changeListModel, services, state.getPreferences().getFormatter()));
			this.register(ActionIds.repositoryToolExtended, new SubmoduleSyncAction(changeListModel, services));
			// Each of the four view toggles flips one flag of the working tree model: ignored,
			// recursive, unchanged and unversioned use the second, first, third and fourth flag.
			this.register(ActionIds.viewIgnored, new ToggleSecondFlag(changeListModel, tree));
			this.register(ActionIds.refresh, new ShowInCommitsAction(changeListModel, refresher));
			this.register(ActionIds.viewRecursive, new ToggleFirstFlag(changeListModel, tree));
			this.register(ActionIds.viewTableColumns, new ProjectOpenHandler(tree.getSelectionSync().getItems(), changeListModel, parent));
			this.register(ActionIds.viewUnchanged, new ToggleThirdFlag(changeListModel, tree));
			this.register(ActionIds.viewUnversioned, new ToggleFourthFlag(changeListModel, tree));
			// The new-window action comes from the notifier and is stored without wrapping.
			this.register(ActionKeys.newProjectWindowKey, state.getNotifier().createAction());
			// Reset layout and the two named layouts, "main" and "review", act on the docking
			// panel; as with about, the casts pick the ActionGroup overload.
			this.register(ActionIds.windowLayoutReset, (BaseAction)new RefreshAction(dockingPanel), (ActionGroup)changeListModel);
			this.register(ActionIds.windowLayoutSetMain, (BaseAction)new ApplyLayoutAction("main", dockingPanel), (ActionGroup)changeListModel);
			this.register(ActionIds.windowLayoutSetReview, (BaseAction)new ApplyLayoutAction("review", dockingPanel), (ActionGroup)changeListModel);
			this.register(ActionIds.windowMaximizeRestore, dockingPanel.createMenuModel(), changeListModel);
			// Each window action names a dockable by the string it passes; "changes",
			// "commitMessage", "directories" and "files" are also the focus names that
			// ChangeListModel.updateState tests.
			this.register(ActionIds.windowChanges, new LinkAction("changes", dockingPanel), changeListModel);
			this.register(ActionIds.windowCommitMessage, new LinkAction("commitMessage", dockingPanel), changeListModel);
			this.register(ActionIds.windowDirectories, new LinkAction("directories", dockingPanel), changeListModel);
			this.register(ActionIds.windowFiles, new LinkAction("files", dockingPanel), changeListModel);
			this.register(ActionIds.windowOutput, new LinkAction("output", dockingPanel), changeListModel);
			this.register(ActionIds.windowPushableCommits, new LinkAction("pushableCommits", dockingPanel), changeListModel);
		}
	}

	/**
	 * Returns whatever the binding holds for the id; EnterKeyListener uses this to run the action
	 * bound to Enter.
	 */
	public BaseAction lookupAction(ActionId id) {
		return this.binding.findAction(id);
	}

	/**
	 * Adds the action to the group and registers the object that addAction returns, not the action
	 * passed in.
	 */
	private void register(ActionId id, BaseAction action, ActionGroup group) {
		this.register(id, group.addAction(action));
	}

	/**
	 * Registers the wrapper that the LayoutFactory builds around the action, not the action
	 * itself.
	 */
	private void register(ActionId id, BaseAction action, LayoutFactory factory) {
		this.register(id, factory.wrap(action));
	}

	/**
	 * Every overload ends here, storing one action per id in the binding.
	 */
	private void register(ActionId id, BaseAction action) {
		this.binding.setAction(id, action);
	}
}

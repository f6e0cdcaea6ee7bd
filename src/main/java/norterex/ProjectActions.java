/*
 * Builds the application's menu tree and, while doing so, records a definition for each item: its
 * name, short description and, where given, keystrokes, icon, icon text and target tags.
 * createProjectMenu calls each private menu builder in turn, and every item goes through
 * addAction, which stores the definition in the shared definitions map and adds the id to its
 * submenu. Until createProjectMenu has run, definitions is empty, so the item list, the
 * accelerator map and the three target queries only give results after it. Whether some items
 * exist, and some of their keystrokes, depends on Platform.isMac.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.KeyStroke;

/**
 * Extends ActionGroup; its one field, definitions, is filled only through createItem and read by
 * the getters and the target scan.
 */
public final class ProjectActions extends ActionGroup {
  /**
   * The definition of every menu item, in menu order.
   */
  private final ActionMap definitions = new ActionMap();

  /**
   * The menu items in menu order; empty until createProjectMenu has run.
   */
  public List getItems() {
    // A copy of the values, so changing the returned list leaves the definitions untouched.
    return new ArrayList(definitions.getBindings().values());
  }

  /**
   * The item definitions, with their default keystrokes; empty until createProjectMenu has run.
   */
  public ActionMap createAccelerators() {
    // Returns the live object, not a copy; ActionBinding.setAction looks up each id's definition
    // in its bindings, and for an id that was never added it finds nothing and fills in no
    // defaults.
    return definitions;
  }

  /**
   * Ids tagged DIRECTORY, such as fetch, push, commit and stage; a fresh set is built on every
   * call.
   */
  public Set getDirectoryTargets() {
    // If the value that comes back is null, an IllegalStateException is thrown instead of
    // returning it.
    Set targets = (Set)Assert.notNull(getTargets(ActionTarget.DIRECTORY));
    if (targets == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return targets;
  }

  /**
   * Ids tagged FILE, such as indexEditor, resolve and showChanges, plus the many items tagged with
   * both FILE and DIRECTORY, such as stage and discard.
   */
  public Set getFileTargets() {
    Set targets = (Set)Assert.notNull(getTargets(ActionTarget.FILE));
    if (targets == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return targets;
  }

  /**
   * Same scan as the other two getters, for PUSHABLE_COMMITS; among the items built here only
   * pushCommits carries that tag.
   */
  public Set getPushableCommitTargets() {
    Set targets = (Set)Assert.notNull(getTargets(ActionTarget.PUSHABLE_COMMITS));
    if (targets == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return targets;
  }

  /**
   * Submenus are added in this order; each builder also fills definitions as it runs, so calling
   * this method is what populates createAccelerators, getItems and the target queries.
   */
  public PopupMenuSettings createProjectMenu() {
    PopupMenuSettings rootMenu = new PopupMenuSettings("Project");
    rootMenu.add(createFileMenu());
    rootMenu.add(createToolsMenu());
    rootMenu.add(createTableColumnsMenu());
    rootMenu.add(createWorkingTreeMenu());
    rootMenu.add(createStagingMenu());
    rootMenu.add(createSyncMenu());
    rootMenu.add(createCompareMenu());
    rootMenu.add(createPreviewMenu());
    rootMenu.add(createWindowMenu());
    rootMenu.add(createHelpMenu());
    // finish is called only after all ten submenus have been added.
    rootMenu.finish();
    return rootMenu;
  }

  /**
   * Lets other parts contribute an item to a menu of this definition.
   */
  public MenuItemBuilder addMenuItem(PopupMenuSettings menu, ActionId id, String name, String shortDescription) {
    // Same path as the private builders: the definition is recorded, the id is appended to menu,
    // and the builder comes back so the caller can add a keystroke, icon or targets.
    return addAction(menu, id, name, shortDescription);
  }

  /**
   * The definition is recorded before the id goes into the menu, and the builder from
   * definitions.add is handed back for the chained setShortcut, setIcon and setTargets calls
   * below.
   */
  private MenuItemBuilder addAction(PopupMenuSettings menu, ActionId id, String name, String shortDescription) {
    MenuItemBuilder item = createItem(id, name, shortDescription);
    menu.add(id);
    return item;
  }

  private MenuItemBuilder createItem(ActionId id, String name, String shortDescription) {
    // ActionMap.add takes the id with its name and description and returns the builder for the
    // remaining settings.
    return definitions.add(id, name, shortDescription);
  }

  /**
   * Ids of the items tagged with target.
   */
  private Set getTargets(ActionTarget target) {
    // Scans every definition on each call; an item with several targets lands in each matching
    // set, so stage, tagged FILE and DIRECTORY, is in both results.
    Set ids = new HashSet();
    for (Iterator it = definitions.getBindings().values().iterator(); it.hasNext(); ) {
      MenuItemBuilder item = (MenuItemBuilder) it.next();
      if (item.hasTarget(target)) {
        ids.add(item.getId());
      }
    }
    return ids;
  }

  private PopupMenuSettings createFileMenu() {
    // Labelled by MenuBarLabels.getProject; on Mac the exit item is left out, so exitKey gets no
    // definition and ActionBinding fills in no defaults for it.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getProject());
    addAction(menu, ActionIds.projectClone, CloneStrings.getLocalizedCloneName(), CloneStrings.getCloneDescription());
    menu.addSeparator();
    // ActionEvent.SHIFT_MASK is 1, the same value as InputEvent.SHIFT_MASK, so this is VK_O with
    // the primary modifier plus Shift, while Open below is VK_O with the primary modifier alone.
    addAction(menu, ActionIds.projectOpenWorkingTree, OpenWorkingTreeStrings.getActionName(), OpenWorkingTreeStrings.getActionDescription())
                .setShortcut(KeyEvent.VK_O, ShortcutModifiers.primaryMask + ActionEvent.SHIFT_MASK);
    addAction(menu, ActionIds.projectWorkingTreeSettings, Localizer.localize("Working Tree Settings"), "Configure working-tree-specific settings.");
    addAction(menu, ActionIds.projectRemoveWorkingTree, RemoveWorkingTreeStrings.getActionName(), RemoveWorkingTreeStrings.getActionDescription());
    menu.addSeparator();
    addAction(menu, ActionIds.projectOpen, Localizer.localize("Open"), "Open an existing project.")
                .setShortcut(KeyEvent.VK_O, ShortcutModifiers.primaryMask);
    // Close takes a ready keystroke from JobContext instead of a key and modifier pair.
    addAction(menu, ActionIds.projectClose, "Close", "Close the current project.")
                .setAccelerator(JobContext.closeKey);
    menu.addSeparator();
    addAction(menu, ActionIds.projectManager, Localizer.localize(ProjectTexts.getTitle()), "Rename, delete or group projects.");
    if (!Platform.isMac()) {
      menu.addSeparator();
      // VK_X with ALT_MASK (8) and no primary modifier.
      addAction(menu, ActionKeys.exitKey, MenuBarLabels.getExit(), MenuBarLabels.getExitDescription())
              .setShortcut(KeyEvent.VK_X, InputEvent.ALT_MASK);
    }
    return menu;
  }

  private PopupMenuSettings createToolsMenu() {
    // Labelled by MenuBarLabels.getEdit, though its items are tools, selection and clipboard
    // actions.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getEdit());
    // Escape with modifier 0, so the bare key; the small stop icon is given explicitly.
    addAction(menu, ActionIds.stop, "Stop", "Try to stop currently running processes.")
      .setShortcut(KeyEvent.VK_ESCAPE, 0)
        .setIcon(AppIcons.getSmallStopIcon());
    menu.addSeparator();
    if (Platform.isMac()) {
      // Defined only on Mac, so only there does revealInFinder appear in the DIRECTORY and FILE
      // target sets.
      addAction(menu, ActionIds.revealInFinder, RevealInFinderStrings.getActionName(), RevealInFinderStrings.getActionDescription())
        .setTargets(ActionTarget.DIRECTORY, ActionTarget.FILE);
    }
    addAction(menu, ActionIds.filter, "File Filter", "Filter the displayed files by the specified file pattern.")
      .setShortcut(KeyEvent.VK_F, ShortcutModifiers.primaryMask);
    menu.addSeparator();
    addAction(menu, ActionIds.selectCommittableFiles, SelectionTexts.getCommittableFilesTitle(), SelectionTexts.getCommittableFilesDescription())
        .setShortcut(KeyEvent.VK_A, ShortcutModifiers.primaryMask + ActionEvent.SHIFT_MASK);
    addAction(menu, ActionIds.selectDirectory, SelectionTexts.getSelectDirectoryTitle(), SelectionTexts.getSelectDirectoryDescription());
    menu.addSeparator();
    addAction(menu, ActionIds.copyPath, "Copy Path", "Copy the absolute path of the selected item to the clipboard.")
      .setShortcuts(KeyEvent.VK_C, InputEvent.CTRL_MASK + InputEvent.META_MASK, KeyEvent.VK_INSERT, InputEvent.ALT_MASK);
    // The builder from addAction goes straight to MenuItemSupport.configureBounds, so the item is
    // already defined and in the menu when that runs.
    MenuItemSupport.configureBounds(addAction(menu, ActionIds.copyRelativePath, "Copy Relative Path",
      "Copy the path relative to the working tree root of the selected item to the clipboard."));
    addAction(menu, ActionIds.copyName, "Copy Name", "Copy the name of the selected item to the clipboard.");
    menu.addSeparator();
    // No addAction call for clearOutput here: the id, this definition and the menu go to
    // OutputComponent.register, and anything it adds to menu falls between these two separators.
    OutputComponent.register(ActionIds.clearOutput, this, menu);
    menu.addSeparator();
    addAction(menu, ActionIds.customize, Localizer.localize("Customize"), "Customize the accelerators.");
    if (!Platform.isMac()) {
      // Preferences is defined only off Mac, on the comma key with the primary modifier.
      addAction(menu, ActionKeys.preferencesKey, PreferencesStrings.getTitle(), PreferencesStrings.getDescription())
        .setShortcut(KeyEvent.VK_COMMA, ShortcutModifiers.primaryMask);
    }
    return menu;
  }

  private PopupMenuSettings createTableColumnsMenu() {
    // Labelled by MenuBarLabels.getView.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getView());
    addAction(menu, ActionIds.viewTableColumns, Localizer.localize("Table Columns"), "Configure the shown table columns.");
    // F5 with modifier 0; "Refresh" is the text that goes with the icon.
    addAction(menu, ActionIds.refresh, "Refresh", "Refresh the working tree state.")
      .setShortcut(KeyEvent.VK_F5, 0)
        .setIconAndText(AppIcons.getRefreshIcon(), "Refresh");
    menu.addSeparator();
    // The view toggles use the primary modifier with a digit: 0 for subdirectories, then 1, 2 and
    // 3 for unchanged, unversioned and ignored files; the Window menu uses 1 to 6 with Shift
    // added, so the two sets are told apart by Shift.
    addAction(menu, ActionIds.viewRecursive, "Files from Subdirectories", "If selected, files from subdirectories are shown.")
      .setShortcut(KeyEvent.VK_0, ShortcutModifiers.primaryMask)
        .setIcon(AppIcons.getSmallViewRecursiveIcon());
    menu.addSeparator();
    addAction(menu, ActionIds.viewUnchanged, "Unchanged Files", "If selected, unchanged files will be shown.")
        .setShortcut(KeyEvent.VK_1, ShortcutModifiers.primaryMask)
        .setIcon(AppIcons.getSmallViewUnchangedIcon());
    addAction(menu, ActionIds.viewUnversioned, "Unversioned Files", "If selected, not yet version controlled files will be shown.")
        .setShortcut(KeyEvent.VK_2, ShortcutModifiers.primaryMask)
        .setIcon(AppIcons.getSmallViewUnversionedIcon());
    addAction(menu, ActionIds.viewIgnored, "Ignored Files", "If selected, not yet version controlled files which match the defined ignore pattern (.gitignore) will be shown.")
        .setShortcut(KeyEvent.VK_3, ShortcutModifiers.primaryMask)
        .setIcon(AppIcons.getSmallViewIgnoredIcon());

    return menu;
  }

  private PopupMenuSettings createWorkingTreeMenu() {
    // Labelled by MenuBarLabels.getRemote.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getRemote());
    // fetch takes its name from getLocalizedPullName, but its icon text comes from getPullName, so
    // the two texts can differ.
    addAction(menu, ActionIds.fetch, PullStrings.getLocalizedPullName(), PullStrings.getPullDescription())
      .setShortcut(KeyEvent.VK_L, ShortcutModifiers.primaryMask)
        .setIconAndText(AppIcons.getPullIcon(), PullStrings.getPullName())
        .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.push, PushStrings.getPushLabel(), PushStrings.getPushDescription())
      .setShortcut(KeyEvent.VK_U, ShortcutModifiers.primaryMask)
        .setIconAndText(AppIcons.getPushIcon(), PushStrings.getPushActionName())
        .setTargets(ActionTarget.DIRECTORY);
    // The only item built here tagged PUSHABLE_COMMITS, so after createProjectMenu
    // getPushableCommitTargets holds just this id unless items added through addMenuItem carry the
    // tag too.
    addAction(menu, ActionIds.pushCommits, PushCommitsStrings.getPushCommitsTitle(), PushCommitsStrings.getPushCommitsDescription())
      .setShortcut(KeyEvent.VK_J, ShortcutModifiers.primaryMask)
        .setTargets(ActionTarget.PUSHABLE_COMMITS);
    addAction(menu, ActionIds.pushAdvanced, PushStrings.getPushAdvancedTitle(), PushStrings.getPushAdvancedDescription())
        .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.remotes, RemotesTexts.getTitle(), RemotesTexts.getDescription())
        .setTargets(ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.sync, SyncText.getTitle(), SyncText.getDescription())
      .setShortcut(KeyEvent.VK_Y, ShortcutModifiers.primaryMask)
        .setIconAndText(AppIcons.getSyncIcon(), SyncText.getShortName())
        .setTargets(ActionTarget.DIRECTORY);
    menu.addSeparator();
    // The repository submenu is nested here after the sync item, so its definitions are recorded
    // before any staging item.
    menu.add(createRepositoryMenu());
    return menu;
  }

  private PopupMenuSettings createStagingMenu() {
    // Labelled by MenuBarLabels.getLocal. T carries three items told apart by modifier: primary
    // for stage, primary with Shift for unstage, primary with Alt for the index editor.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getLocal());
    addAction(menu, ActionIds.stage, StageTexts.getTitle(), StageTexts.getDescription())
            .setShortcut(KeyEvent.VK_T, ShortcutModifiers.primaryMask)
            .setIconAndText(AppIcons.getStageIcon(), StageTexts.getShortName())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.unstage, UnstageTexts.getTitle(), UnstageTexts.getDescription())
            .setShortcut(KeyEvent.VK_T, ShortcutModifiers.primaryMask | ActionEvent.SHIFT_MASK)
            .setIconAndText(AppIcons.getUnstageIcon(), UnstageTexts.getShortName())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.indexEditor, "Index Editor", "Edit the Index state of the selected file, e.g. to decide which lines should be staged.")
      .setShortcut(KeyEvent.VK_T, ShortcutModifiers.primaryMask | InputEvent.ALT_MASK)
        .setIconAndText(AppIcons.getIndexEditorIcon(), "Index Edit")
        .setTargets(ActionTarget.FILE);
    addAction(menu, ActionIds.ignore, IgnoreTexts.getLocalizedIgnoreLabel(), IgnoreTexts.getDescription())
            .setShortcut(KeyEvent.VK_I, ShortcutModifiers.primaryMask)
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    // Resolve has a target but no shortcut or icon; if its action has no icon either,
    // ActionBinding gives it a blank 16 by 16 image with the name as its text.
    addAction(menu, ActionIds.resolve, ConflictStrings.localizedResolveLabel(), ConflictStrings.resolveDescription())
            .setTargets(ActionTarget.FILE);
    menu.addSeparator();
    addAction(menu, ActionIds.commit, CommitStrings.commitTitle(), CommitStrings.commitDescription())
            .setShortcut(KeyEvent.VK_K, ShortcutModifiers.primaryMask)
            .setIconAndText(AppIcons.getCommitIcon(), CommitStrings.commitName())
            .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.undoLastCommit, UndoTexts.getLabel(), UndoTexts.getDescription())
            .setTargets(ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.discard, DiscardTexts.getLocalizedDiscardLabel(), DiscardTexts.getDescription())
            .setShortcut(KeyEvent.VK_Z, ShortcutModifiers.primaryMask)
            .setIconAndText(AppIcons.getDiscardIcon(), DiscardTexts.getShortDiscardLabel())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.remove, RemoveTexts.getLabel(), RemoveTexts.getDescription())
            .setShortcut(KeyEvent.VK_MINUS, ShortcutModifiers.primaryMask)
            .setIconAndText(AppIcons.getRemoveIcon(), RemoveTexts.getActionName())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    // The bare Delete key, modifier 0.
    addAction(menu, ActionIds.delete, DeleteInfo.getName(), DeleteInfo.getDescription())
      .setShortcut(KeyEvent.VK_DELETE, 0)
        .setIconAndText(AppIcons.getDeleteIcon(), DeleteInfo.getTitle())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.reset, ResetTexts.getTitle(), ResetTexts.getDescription())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    menu.addSeparator();
    // S with the primary modifier saves a stash and adding Shift applies one; drop has no default
    // keystroke.
    addAction(menu, ActionIds.stashSave, StashStrings.saveStashTitle(), StashStrings.saveStashDescription())
      .setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask)
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.stashApply, StashStrings.applyStashTitle(), StashStrings.applyStashDescription())
      .setShortcut(KeyEvent.VK_S, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK)
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.stashDrop, StashStrings.dropStashTitle(), StashStrings.dropStashDescription())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    menu.addSeparator();
    // adminCleanup carries no targets, so none of the target getters return it.
    addAction(menu, ActionIds.adminCleanup, CleanUpInfo.getName(), CleanUpInfo.getDescription());
    return menu;
  }

  private PopupMenuSettings createSyncMenu() {
    // Labelled by MenuBarLabels.getBranch; every item here is tagged both FILE and DIRECTORY, so
    // each appears in both target sets.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getBranch());
    addAction(menu, ActionIds.branchSwitch, BranchStrings.getSwitchLabelText(), BranchStrings.getSwitchDescription())
            .setIconAndText(AppIcons.getSwitchIcon(), BranchStrings.getSwitchWord())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.checkout, CheckOutStrings.getLocalizedName(), CheckOutStrings.getDescription())
            .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.merge, MergeStrings.getTitle(), MergeStrings.getDescription())
      .setIconAndText(AppIcons.getMergeIcon(), MergeStrings.getActionName())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.rebase, RebaseInfo.getTitle(), RebaseInfo.getDescription())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.branchAdd, BranchStrings.getAddBranchLabelText(), BranchStrings.getAddBranchDescription())
      .setIconAndText(AppIcons.getBranchIcon(), BranchStrings.getBranchWord())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.branchAddTag, BranchStrings.getAddTagLabelText(), BranchStrings.getAddTagDescription())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.branchBrowse, BranchStrings.getBranchManagerTitle(), BranchStrings.getBranchManagerDescription())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    return menu;
  }

  private PopupMenuSettings createRepositoryMenu() {
    // Labelled by MenuBarLabels.getSubmodule and nested in the Remote menu rather than added to
    // the root; every item here is tagged DIRECTORY only.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getSubmodule());
    addAction(menu, ActionIds.repositoryCommand, SubmoduleStrings.getAddLabel(), SubmoduleStrings.getAddHint())
        .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.repositoryCommandExtended, SubmoduleStrings.getInitializeTitle(), SubmoduleStrings.getInitializeDescription())
        .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.repositoryCommandAlternative, SubmoduleStrings.getSyncActionName(), SubmoduleStrings.getSyncHint())
        .setTargets(ActionTarget.DIRECTORY);
    menu.addSeparator();
    addAction(menu, ActionIds.repositoryTool, SubmoduleStrings.getResetActionName(), SubmoduleStrings.getResetHint())
        .setTargets(ActionTarget.DIRECTORY);
    addAction(menu, ActionIds.repositoryToolExtended, SubmoduleStrings.getUnregisterActionName(), SubmoduleStrings.getUnregisterHint())
        .setTargets(ActionTarget.DIRECTORY);
    return menu;
  }

  private PopupMenuSettings createCompareMenu() {
    // Labelled by MenuBarLabels.getQuery.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getQuery());
    addAction(menu, ActionIds.query, QueryTexts.getTitle(), QueryTexts.getDescription())
        .setTargets(ActionTarget.FILE, ActionTarget.DIRECTORY);
    // M with the primary modifier shows changes, and adding Shift compares two files.
    addAction(menu, ActionIds.showChanges, ChangesText.getTitle(), ChangesText.getDescription())
      .setShortcut(KeyEvent.VK_M, ShortcutModifiers.primaryMask)
        .setIconAndText(AppIcons.getCompareIcon(), ChangesText.getName())
        .setTargets(ActionTarget.FILE);
    addAction(menu, ActionIds.compare2Files, "Compare Two Files", "Compare two files.")
        .setShortcut(KeyEvent.VK_M, ShortcutModifiers.primaryMask | ActionEvent.SHIFT_MASK)
        .setTargets(ActionTarget.FILE);
    addAction(menu, ActionIds.conflictSolver, ConflictSolverInfo.getName(), ConflictSolverInfo.getDescription())
        .setTargets(ActionTarget.FILE);
    // The builder is kept in a variable so the shortcut can be added only off Mac; on Mac the log
    // item has no default keystroke.
    MenuItemBuilder logItem = addAction(menu, ActionIds.log, LogStrings.getLogTitle(), LogStrings.getLogTooltip())
      .setIconAndText(AppIcons.getLogIcon(), LogStrings.getLogName())
        .setTargets(ActionTarget.DIRECTORY, ActionTarget.FILE);
    if (!Platform.isMac()) {
      // CTRL_MASK is used directly here, not primaryMask.
      logItem.setShortcut(KeyEvent.VK_H, InputEvent.CTRL_MASK);
    }
    return menu;
  }

  private PopupMenuSettings createPreviewMenu() {
    // Labelled by MenuBarLabels.getChanges; the three compare items below take their names from
    // ComparisonType descriptions and get no keystroke.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getChanges());
    addAction(menu, ActionIds.previewRefresh, "Reload", "Reload the previewed file contents.")
      .setIcon(PreviewIcons.getReloadIcon());
    menu.addSeparator();
    addAction(menu, ActionIds.previewCompareHeadVsWT, ComparisonType.WORKING_TREE_VS_HEAD.getDescription(),
              "Show changes between local file (working tree) and HEAD (repository state).");
    addAction(menu, ActionIds.previewCompareHeadVsIndex, ComparisonType.INDEX_VS_HEAD.getDescription(),
              "Show changes between index (staged state) and HEAD (repository state).");
    addAction(menu, ActionIds.previewCompareIndexVsWT, ComparisonType.WORKING_TREE_VS_INDEX.getDescription(),
              "Show changes between local file (working tree) and Index (staged state).");
    menu.addSeparator();
    // Two pairs per item: the arrow key with META_MASK (4) and the arrow key with ALT_MASK (8).
    addAction(menu, ActionIds.previewPrevious, "Previous Change", "Show previous change.")
      .setShortcuts(KeyEvent.VK_UP, InputEvent.META_MASK, KeyEvent.VK_UP, InputEvent.ALT_MASK)
        .setIcon(PreviewIcons.getPreviousIcon());
    addAction(menu, ActionIds.previewNext, "Next Change", "Show next change.")
      .setShortcuts(KeyEvent.VK_DOWN, InputEvent.META_MASK, KeyEvent.VK_DOWN, InputEvent.ALT_MASK)
        .setIcon(PreviewIcons.getNextIcon());
    menu.addSeparator();
    addAction(menu, ActionIds.previewIgnoreWhitespaces, PreviewLabels.getIgnoreWhitespacesLabel(),
              PreviewLabels.getIgnoreWhitespacesDescription());
    addAction(menu, ActionIds.previewIgnoreCaseChange, PreviewLabels.getIgnoreCaseChangeLabel(),
              PreviewLabels.getIgnoreCaseChangeDescription());
    addAction(menu, ActionIds.previewSettings, CompareLabels.getPreviewSettingsLabel(),
              "Configure the view settings for the compare preview. The defaults can be changed in the preferences.");
    return menu;
  }

  private PopupMenuSettings createWindowMenu() {
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getWindow());
    addAction(menu, ActionKeys.newProjectWindowKey, "New Project Window", "Open a new project window.")
  	  .setShortcut(KeyEvent.VK_N, ShortcutModifiers.primaryMask);
  	menu.addSeparator();
    // Null is passed as the icon, with F11 and no modifier; with no icon in the definition,
    // ActionBinding gives an action lacking its own a blank 16 by 16 image with "Maximize/Restore"
    // as its text.
    addAction(menu, ActionIds.windowMaximizeRestore, "Maximize/Restore", "Maximize or restore the current tool window.")
      .setIconAndAccelerator(null, KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0));
    menu.addSeparator();
    // Tool windows use the primary modifier plus Shift with the digits 1 to 6, in the order
    // Directories, Files, Output, Changes, Pushable Commits, Commit Message.
    addAction(menu, ActionIds.windowDirectories, "Directories", "Select the 'Directories' tool window.")
      .setShortcut(KeyEvent.VK_1, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    addAction(menu, ActionIds.windowFiles, "Files", "Select the 'Files' tool window.")
      .setShortcut(KeyEvent.VK_2, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    addAction(menu, ActionIds.windowOutput, "Output", "Select the 'Output' tool window.")
      .setShortcut(KeyEvent.VK_3, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    addAction(menu, ActionIds.windowChanges, "Changes", "Select the 'Changes' tool window.")
      .setShortcut(KeyEvent.VK_4, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    addAction(menu, ActionIds.windowPushableCommits, "Pushable Commits", "Select the 'Pushable Commits' tool window.")
      .setShortcut(KeyEvent.VK_5, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    addAction(menu, ActionIds.windowCommitMessage, "Commit Message", "Select the 'Commit Message' tool window.")
      .setShortcut(KeyEvent.VK_6, ShortcutModifiers.primaryMask | InputEvent.SHIFT_MASK);
    menu.addSeparator();
    // META_MASK + ALT_MASK is 4 + 8 = 12 and CTRL_MASK + ALT_MASK is 2 + 8 = 10; digit 1 selects
    // the Main perspective and digit 2 the Review one.
    addAction(menu, ActionIds.windowLayoutSetMain, "Main Perspective", "Switch to the Main perspective.")
      .setShortcuts(KeyEvent.VK_1, InputEvent.META_MASK + InputEvent.ALT_MASK,
                    KeyEvent.VK_1, InputEvent.CTRL_MASK + InputEvent.ALT_MASK)
        .setIconAndText(AppIcons.getMainPerspectiveIcon(), "Main");
    addAction(menu, ActionIds.windowLayoutSetReview, "Review Perspective", "Switch to the Review perspective.")
      .setShortcuts(KeyEvent.VK_2, InputEvent.META_MASK + InputEvent.ALT_MASK,
                    KeyEvent.VK_2, InputEvent.CTRL_MASK + InputEvent.ALT_MASK)
        .setIconAndText(AppIcons.getReviewPerspectiveIcon(), "Review");
    menu.addSeparator();
    addAction(menu, ActionIds.windowLayoutReset, ResetPerspectiveText.getName(), ResetPerspectiveText.getDescription());
    menu.addSeparator();
    menu.addMenu("window");
    return menu;
  }

  private PopupMenuSettings createHelpMenu() {
    // Documentation is defined only on Mac and About only off Mac; the support, mailing list,
    // register and update items are defined on both.
    PopupMenuSettings menu = new PopupMenuSettings(MenuBarLabels.getHelp());
    if (Platform.isMac()) {
      addAction(menu, ActionKeys.openDocumentationKey, "NorteRex Documentation", "Open the NorteRex pdf documentation.");
    }
    addAction(menu, ActionKeys.contactSupportKey, FeedbackReport.getSupportTitle(), FeedbackReport.getSupportDescription());
    addAction(menu, ActionKeys.mailingListKey, Localizer.localize("Mailing List"), "Open a webpage where you can subscribe to the NorteRex mailing list.");
    addAction(menu, ActionKeys.registerKey, RegisterTexts.getTitle(), RegisterTexts.getDescription());
    menu.addSeparator();
    addAction(menu, ActionKeys.checkForNewVersionKey, UpdateTexts.getMenuText(), UpdateTexts.getDescription());
    if (!Platform.isMac()) {
      addAction(menu, ActionKeys.aboutKey, AboutTexts.getTitle(), AboutTexts.getDescription());
    }
    return menu;
  }
}

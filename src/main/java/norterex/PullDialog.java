/*
 * Pull dialog that lets the user pick a remote, choose between merging or rebasing fetched changes
 * and just fetching, and decide whether to update and initialize submodules. The constructor
 * shapes the dialog by how many repositories and remotes it receives. updateState recomputes the
 * merge label, the enabled controls and the hint whenever a radio or the remote chooser changes.
 * onResult writes the enabled choices back into PullOptions, and callers read the chosen remotes
 * and flags through the public getters.
 */
package norterex;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.NotNull;

final class PullDialog extends BaseConfirmDialog implements FieldListener {
  private final PopupButton remoteChooser;
  private final RadioButtonEditor mergeRadio;
  private final RadioButtonEditor fetchOnlyRadio;
  private final CheckBoxField updateSubmodulesBox;
  private final CheckBoxField initSubmodulesBox;
  private final PullOptions pullOptions;
  /**
   * Maps each repository node to its list of remote entries. Several keys switch the dialog to a
   * read-only placeholder chooser.
   */
  private final Map remotesByBranch;
  /**
   * May be null, in which case the merge radio shows the generic merge/rebase label.
   */
  private final RepoConfig repositoryState;

  public PullDialog(@NotNull Map remotesByBranch,
      @NotNull PullOptions pullOptions, RepoConfig repositoryState) {
    super("Pull commits from a remote repository",
        "Select the remote repository and whether to merge/rebase changes ('pull') or do not further process them ('fetch').",
        AppIcons.getPullIcon());

    // At least one repository is required; an empty remote list is rejected only in the
    // single-repository branch.
    Assert.isTrue(remotesByBranch.size() > 0);
    this.remotesByBranch = remotesByBranch;

    // With one repository, the chooser appears only when there are several remotes. With exactly
    // one remote, no chooser is built and the dialog is fixed in size.
    if (remotesByBranch.size() == 1) {
      RepositoryNode parentPath = (RepositoryNode)remotesByBranch.keySet().iterator().next();
      List remotes = (List)remotesByBranch.get(parentPath);
      Assert.isTrue(remotes.size() > 0);
      if (remotes.size() > 1) {
        remoteChooser = createRemoteChooser();
        LocationFinder.selectLocation(remoteChooser, parentPath, remotes);
      } else {
        remoteChooser = null;
        setResizable(false);
      }
    } else {
      // Several repositories get a non-editable chooser that holds only a placeholder entry;
      // updateState treats that non-editable state as the multi-repository case.
      remoteChooser = createRemoteChooser();
      remoteChooser.setEditable(false);
      remoteChooser.setItems(Collections.singletonList(
          new SvnLocationEntry("<Origin>")));
    }

    // Both fields, and remoteChooser, must be set before the merge radio is created, because
    // getPullModeText reads them.
    this.pullOptions = pullOptions;
    this.repositoryState = repositoryState;

    ButtonGroup buttonGroup = new ButtonGroup();
    mergeRadio = new RadioButtonEditor(getPullModeText(), buttonGroup);
    ((JRadioButton)mergeRadio.getComponent()).setMnemonic('e');
    fetchOnlyRadio = new RadioButtonEditor(PullStrings.getJustFetchText(), buttonGroup);

    updateSubmodulesBox = new CheckBoxField(PullStrings.getUpdateSubmodulesText());
    initSubmodulesBox = new CheckBoxField(PullStrings.getInitNewSubmodulesText());

    setTitle(PullStrings.getPullTitle());
    getOkButton().setText(PullStrings.getPullAction());

    if (pullOptions.isMerge()) {
      mergeRadio.select();
    } else {
      fetchOnlyRadio.select();
    }

    // Runs before the checkboxes are preselected, so their enabled state is already known; a
    // disabled box starts unchecked regardless of the stored option.
    updateState();

    Activations.link(updateSubmodulesBox, true,
        new Activation[] {Activations.of(initSubmodulesBox)});

    updateSubmodulesBox.setSelected(updateSubmodulesBox.isEnabled() &&
        pullOptions.isUpdateSubmodules());
    initSubmodulesBox.setSelected(initSubmodulesBox.isEnabled() &&
        pullOptions.isInitSubmodules());

    // Listeners are attached only after the initial selections, so none of the constructor's
    // select and setSelected calls reach onChange. From here on, any radio or chooser change
    // reruns updateState.
    mergeRadio.addListener(this);
    fetchOnlyRadio.addListener(this);
    if (remoteChooser != null) {
      remoteChooser.addListener(this);
    }
  }

  public void onChange(@NotNull FieldSpec field) {
    updateState();
  }

  @Override
  protected JComponent buildPanel() {
    // All fields are registered before the single assign call, so mnemonics are handed out over
    // the whole panel at once.
    MnemonicAssigner mnemonicAssigner = MnemonicAssigner.create();
    mergeRadio.addToPanel(mnemonicAssigner);
    if (remoteChooser != null) {
      remoteChooser.addToPanel(mnemonicAssigner);
    }
    fetchOnlyRadio.addToPanel(mnemonicAssigner);
    updateSubmodulesBox.addToPanel(mnemonicAssigner);
    initSubmodulesBox.addToPanel(mnemonicAssigner);
    mnemonicAssigner.assign();

    // Components sit on even rows, and the odd rows are gaps or minimum-button-width spacers. With
    // a chooser, every field moves down two rows to make room for the labelled remote row at row
    // 0.
    if (remoteChooser == null) {
      FormBuilder builder = new FormBuilder();
      builder.addFillColumn();
      builder.addRow();
      builder.addRowGap();
      builder.addRow();
      builder.addMinButtonWidthRow();
      builder.addRow();
      builder.addRowGap();
      builder.addRow();
      builder.add(mergeRadio.getComponent(), 0, 0, 1, 1, true, true, true, false);
      builder.add(fetchOnlyRadio.getComponent(), 2, 0, 1, 1, true, true, true, false);
      builder.add(updateSubmodulesBox.getComponent(), 4, 0, 1, 1, true, true, true, false);
      builder.add(FormBuilder.createLayout(initSubmodulesBox.getComponent()),
          6, 0, 1, 1, true, true, true, false);
      JComponent component = builder.build();
      if (component != null) {
        return component;
      }
    } else {
      FormBuilder builder = new FormBuilder();
      builder.addFillColumn();
      builder.addRow();
      builder.addMinButtonWidthRow();
      builder.addRow();
      builder.addRowGap();
      builder.addRow();
      builder.addMinButtonWidthRow();
      builder.addRow();
      builder.addRowGap();
      builder.addRow();
      builder.add(FormBuilder.labelledRow(remoteChooser), 0, 0);
      builder.add(mergeRadio.getComponent(), 2, 0, 1, 1, true, true, true, false);
      builder.add(fetchOnlyRadio.getComponent(), 4, 0, 1, 1, true, true, true, false);
      builder.add(updateSubmodulesBox.getComponent(), 6, 0, 1, 1, true, true, true, false);
      builder.add(FormBuilder.createLayout(initSubmodulesBox.getComponent()),
          8, 0, 1, 1, true, true, true, false);
      JComponent component = builder.build();
      if (component != null) {
        return component;
      }
    }

    // Reached only if the builder returns null for the chosen layout.
    throw new IllegalStateException("@NotNull method must not return null");
  }

  @Override
  protected void onResult(int result) {
    super.onResult(result);

    // Each option comes from its control only while that control is enabled; otherwise the stored
    // value is kept. For example, when the current branch tracks nothing on the selected remote,
    // both radios are disabled, so isMerge stays as it was even though fetch-only is shown
    // selected.
    boolean merge = mergeRadio.isEnabled() ? mergeRadio.isSelected() : pullOptions.isMerge();
    boolean updateSubmodules = updateSubmodulesBox.isEnabled() ?
        updateSubmodulesBox.isSelected() : pullOptions.isUpdateSubmodules();
    boolean initSubmodules = initSubmodulesBox.isEnabled() ?
        initSubmodulesBox.isSelected() : pullOptions.isInitSubmodules();

    pullOptions.setOptions(merge, updateSubmodules, initSubmodules);
  }

  @Override
  protected void onOpen() {
    super.onOpen();
    // Gives keyboard focus to whichever of the two radios is currently selected.
    RadioButtonEditor.findSelected(new RadioButtonEditor[] {
        mergeRadio, fetchOnlyRadio
    }).focus(false);
  }

  public Map getSelectedBranches() {
    // Without a chooser, the constructor saw exactly one repository with one remote, so that pair
    // is returned directly.
    if (remoteChooser == null) {
      Assert.isTrue(remotesByBranch.size() == 1);
      RepositoryNode parentPath = (RepositoryNode)remotesByBranch.keySet().iterator().next();
      List branchEntries = (List)remotesByBranch.get(parentPath);
      Assert.isTrue(branchEntries.size() == 1);
      return Collections.singletonMap(parentPath, branchEntries.get(0));
    }
    return LocationFinder.mapLocations(remoteChooser, remotesByBranch);
  }

  /**
   * Reads the radio directly, without the enabled check that the two submodule getters apply.
   */
  public boolean isMergeSelected() {
    return mergeRadio.isSelected();
  }

  public boolean isUpdateSubmodulesSelected() {
    return updateSubmodulesBox.isEnabled() && updateSubmodulesBox.isSelected();
  }

  public boolean isInitSubmodulesSelected() {
    return initSubmodulesBox.isEnabled() && initSubmodulesBox.isSelected();
  }

  /**
   * Picks the merge radio label. The remote comes from the chooser's selected entry. If there is
   * no chooser, or the entry has no location, it comes from the single remote of a single
   * repository, while several repositories give the generic label. With a known remote, SVN
   * remotes and repositories whose merge type is REBASE get the rebase label; all others get the
   * merge label.
   */
  private String getPullModeText() {
    Remote remote = remoteChooser != null ?
        ((SvnLocationEntry)Assert.notNull(remoteChooser.getSelectedItem())).getLocation() : null;

    if (remote == null) {
      Assert.isTrue(remotesByBranch.size() >= 1);
      if (remotesByBranch.size() > 1) {
        return PullStrings.getMergeRebaseFetchedText();
      }
      List branchEntries = (List)remotesByBranch.values().iterator().next();
      Assert.isTrue(branchEntries.size() == 1);
      remote = ((SvnLocationEntry)branchEntries.get(0)).getLocation();
    }

    assert remote != null;

    // Without repository state the merge type is unknown, so the generic label is used even for an
    // SVN remote.
    if (repositoryState == null) {
      return PullStrings.getMergeRebaseFetchedText();
    }

    if (remote.isSvn() || (repositoryState.getMergeType() == MergeType.REBASE)) {
      return PullStrings.getRebaseOntoFetchedText();
    }

    return PullStrings.getMergeFetchedText();
  }

  private void updateState() {
    mergeRadio.setText(getPullModeText());

    // A non-editable chooser means several repositories. Merge and submodule update are simply
    // enabled, no per-branch check is made, and the fetch radio and hint are left untouched.
    if (remoteChooser != null && !remoteChooser.isEditable()) {
      mergeRadio.setEnabled(true);
      updateSubmodulesBox.setEnabled(true);
      return;
    }

    Assert.isTrue(remotesByBranch.size() == 1);
    RepositoryNode parentPath = (RepositoryNode)remotesByBranch.keySet().iterator().next();
    // This getParentPath value is the branch compared against the remote's working trees below; it
    // may be null.
    CommitRef currentBranch = parentPath.getParentPath();

    SvnLocationEntry remote;
    if (remoteChooser != null) {
      remote = (SvnLocationEntry)remoteChooser.getSelectedItem();
    } else {
      List branchEntries = (List)remotesByBranch.get(parentPath);
      Assert.isTrue(branchEntries.size() == 1);
      remote = (SvnLocationEntry)Assert.notNull(branchEntries.get(0));
    }

    Remote location = Assert.notNull(remote.getLocation());
    // SVN remotes always allow both modes but never submodule update.
    if (location.isSvn()) {
      mergeRadio.setEnabled(true);
      fetchOnlyRadio.setEnabled(true);
      updateSubmodulesBox.setEnabled(false);
    } else {
      // For a Git remote, both radios are enabled only if the current branch is non-null and
      // listed among the remote's working trees. Example: with current branch main and remote
      // working trees {develop}, both radios are disabled, the hint is set and fetch-only is
      // selected.
      boolean selectedWorkTree = remote.getWorkingTrees().contains(currentBranch);
      boolean enabled = (currentBranch != null) && selectedWorkTree;

      mergeRadio.setEnabled(enabled);
      fetchOnlyRadio.setEnabled(enabled);

      if (enabled) {
        setHint(null);
      } else {
        setHint("The current branch does not track a branch of the selected Remote," +
            " so you can only fetch changes for other branches.");
      }

      updateSubmodulesBox.setEnabled(true);

      if (!enabled) {
        fetchOnlyRadio.select();
      }
    }
  }

  /**
   * Builds the chooser titled with the remote repository text and rendered by SvnLocationRenderer.
   */
  private static PopupButton createRemoteChooser() {
    return new PopupButton(PullStrings.getRemoteRepositoryTitle(), new SvnLocationRenderer());
  }
}

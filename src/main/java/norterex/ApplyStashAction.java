/*
 * The action is available while the selection yields one working tree node. Performing it runs a
 * StashListing command for that node, whose result shows either a no-stashes message or a
 * StashChooser dialog. When the user confirms, the StashChoice callback runs an ApplyOperation
 * with the picked stash and the two checkbox states, and its output is filtered with the dialog
 * title as prefix. StashListing and StashChooser take the title and option texts as parameters
 * instead of fixing them to applying.
 */
package norterex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.jetbrains.annotations.NotNull;

/**
 * Applies a stash of the single selected working tree. The stashes are listed in the background;
 * the user then picks one, whether the staged state is restored too and whether the stash is
 * dropped afterwards.
 */
public final class ApplyStashAction extends RepositoryAction
{
  public ApplyStashAction(RevisionSelection selection, ProjectActionContext projectContext, RepositoryActionContext context)
  {
    super(selection, context);
    // Subscribes to the selection so the action can follow its changes; evaluate and performWith
    // both cast their condition to RevisionSelection.
    selection.addListener(this);
  }

  protected boolean evaluate(@NotNull ActionCondition condition)
  {
    return ((RevisionSelection) condition).getSingleNode() != null;
  }

  protected void performWith(@NotNull ActionCondition condition)
  {
    final RepositoryNode node = ((RevisionSelection) condition).getSingleNode();
    // Checked again when performing; without a single node nothing is run.
    if (node == null)
      return;
    // Listing and applying are two separate commands: the listing only reads the stashes, and the
    // apply command starts from the dialog callback once a stash is confirmed.
    context.getRepository().execute(new StashListing(node, new StashChoice()
    {
      public void chosen(@NotNull CommitId stash, @NotNull StashChooser chooser)
      {
        // isFirstOption is the checkbox for the first option text passed below (restore the index)
        // and isSecondOption the one for the second (drop); swapping those texts would swap the
        // meaning of the flags.
        context.getRepository().execute(new ApplyOperation(node, stash, chooser.isFirstOption(), chooser.isSecondOption()),
          new PrefixLineFilter(StashStrings.applyStashTitle()));
      }
    }, StashStrings.applyStashTitle(), "Restore staged changes (Index) as well", "Drop the stash after applying it"));
  }

  private static final class ApplyOperation extends SingleKeyExecutor
  {
    private final CommitId stash;
    private final boolean restoreIndex;
    private final boolean drop;

    ApplyOperation(RootedFileLocator root, CommitId stash, boolean restoreIndex, boolean drop)
    {
      super(root);
      this.stash = stash;
      this.restoreIndex = restoreIndex;
      this.drop = drop;
    }

    protected void executeEntry(@NotNull RepoItem item, @NotNull RepositorySession context, @NotNull CommandOutputListener listener,
                                @NotNull CommandResultHandler handler, @NotNull StatusSink jobContext, @NotNull JobOptions options) throws BaseException
    {
      // Applies the stash, restoring the index too when restoreIndex is set and dropping the stash
      // afterwards when drop is set; command output goes to the listener.
      context.createProcessRunner().applyStash(stash, restoreIndex, drop, listener);
      // Depth.INFINITY reports the item together with everything below it, not the item alone.
      handler.handle(item, Depth.INFINITY);
    }
  }

  /**
   * What happens with the stash the user picked.
   */
  interface StashChoice
  {
    void chosen(@NotNull CommitId stash, @NotNull StashChooser chooser);
  }

  /**
   * Lists the stashes of one repository in the background, then lets the user choose one.
   */
  static final class StashListing implements CommandRunner
  {
    private final RepositoryNode node;
    private final StashChoice choice;
    private final String title;
    private final String firstOption;
    private final String secondOption;

    StashListing(RepositoryNode node, StashChoice choice, String title, String firstOption, String secondOption)
    {
      this.node = node;
      this.choice = choice;
      this.title = title;
      this.firstOption = firstOption;
      this.secondOption = secondOption;
    }

    public TaskResult run(@NotNull RepositorySessionFactory providerFactory, @NotNull StatusSink jobContext, @NotNull JobOptions options,
                          @NotNull ParentWindow parent) throws BaseException
    {
      RepositorySession repositoryContext = providerFactory.createProvider(node);
      final List stashes;
      try
      {
        // The finally block closes the session even when reading the stashes throws, and before
        // any dialog is shown.
        stashes = repositoryContext.createProcessRunner().getStashes();
      }
      finally
      {
        repositoryContext.close();
      }
      return new TaskResult()
      {
        public void apply(@NotNull ParentWindow parentWindow)
        {
          // With no stashes only a message naming the working tree appears, so StashChooser never
          // receives an empty list.
          if (stashes.isEmpty())
          {
            Dialogs.showMessageDefault(title, "The working tree '" + node.getRoot().getName() + "' has no stashes.", null, parentWindow);
            return;
          }
          StashChooser chooser = new StashChooser(title, stashes, firstOption, secondOption);
          // The choice is called only when showDialog returns true; cancelling leaves the stash
          // untouched.
          if (Dialogs.showDialog(chooser, parentWindow))
            choice.chosen(chooser.getSelectedStash(), chooser);
        }
      };
    }
  }

  /**
   * Lists the stashes (CommitData), newest first as stash@{0}, with up to two options below.
   */
  static final class StashChooser extends DialogContent
  {
    private final List stashes;
    private final JList list;
    private final JCheckBox firstBox;
    private final JCheckBox secondBox;
    private final JButton okButton;
    private final JComponent component;

    StashChooser(String title, List stashes, String firstOption, String secondOption)
    {
      setTitle(title);
      this.stashes = stashes;
      String[] names = new String[stashes.size()];
      for (int i = 0; i < names.length; i++)
        names[i] = "stash@{" + i + "}: " + ((CommitData) stashes.get(i)).getShortMessage();
      list = new JList(names);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // Row 0 is preselected so OK works without a click; this depends on the non-empty list that
      // StashListing guarantees.
      list.setSelectedIndex(0);
      // A null option text leaves its checkbox out, and the matching isFirstOption or
      // isSecondOption then returns false.
      firstBox = firstOption != null ? new JCheckBox(firstOption) : null;
      secondBox = secondOption != null ? new JCheckBox(secondOption) : null;
      okButton = new JButton(new AbstractAction(title)
      {
        public void actionPerformed(ActionEvent e)
        {
          // Closes with code 2 only while a row is selected; Cancel closes with code 1.
          if (list.getSelectedIndex() >= 0)
            close(2);
        }
      });
      ButtonBar buttonBar = new ButtonBar();
      buttonBar.addButton(okButton, ButtonPlacement.DEFAULT);
      buttonBar.addButton(new JButton(new AbstractAction(CommonTexts.getCancelLabel())
      {
        public void actionPerformed(ActionEvent e)
        {
          close(1);
        }
      }), ButtonPlacement.CANCEL);
      Insets insets = DialogSpaces.getCurrent().getDialogInsets();
      JPanel options = new JPanel();
      options.setLayout(new BoxLayout(options, BoxLayout.Y_AXIS));
      if (firstBox != null)
        options.add(firstBox);
      if (secondBox != null)
        options.add(secondBox);
      // The checkboxes sit above the buttons in one vertical box at the bottom of the dialog.
      options.add(buttonBar.build());
      JScrollPane scrollPane = new JScrollPane(list);
      scrollPane.setPreferredSize(new Dimension(400, 200));
      JPanel panel = new JPanel(new BorderLayout(insets.left, insets.top));
      panel.setBorder(BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right));
      panel.add(new JLabel("Select the stash:"), BorderLayout.NORTH);
      panel.add(scrollPane, BorderLayout.CENTER);
      panel.add(options, BorderLayout.SOUTH);
      component = panel;
    }

    @NotNull
    public JComponent getComponent()
    {
      return component;
    }

    protected JButton getDefaultButton()
    {
      return okButton;
    }

    protected JComponent getInitialFocus()
    {
      return list;
    }

    @NotNull
    CommitId getSelectedStash()
    {
      return ((CommitData) stashes.get(list.getSelectedIndex())).getCommitId();
    }

    boolean isFirstOption()
    {
      return firstBox != null && firstBox.isSelected();
    }

    boolean isSecondOption()
    {
      return secondBox != null && secondBox.isSelected();
    }
  }
}

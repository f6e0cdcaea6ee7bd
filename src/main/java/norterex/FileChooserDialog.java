package norterex;

import java.awt.Dimension;
import java.io.File;
import java.io.FileFilter;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A directory chooser modal dialog.
 */
public final class FileChooserDialog extends BaseDialog {

  /**
   * Shared by every call: remembers the last approved directory and is used as the start when a
   * caller passes none.
   */
  private static File lastDirectory;

  private final FileChooserControls panel;
  private final OkButtonBinding okBinding;
  private final BaseAction cancelBinding;

  /**
   * Creates a new modal directory chooser dialog and presents that
   * to the user. Uses default message and optional selection start
   * directory.
   * @param startDir optional start directory
   * @param parent parent window
   * @return chosen directory or null
   */
  @Nullable
  public static File chooseDirectory(File startDir, ParentWindow parent) {
    return chooseDirectory(startDir, null, null, parent);
  }

  /**
   * Creates a new modal directory chooser dialog and presents that
   * to the user. Uses optional message and optional selection start
   * directory.
   * @param startDir optional start directory
   * @param title optional message
   * @param filter optional file filter
   * @param owner parent window
   * @return chosen directory or null
   */
  @Nullable
  public static File chooseDirectory(File startDir, String title, FileFilter filter, ParentWindow owner) {
    // Must run on the event dispatch thread, because this method reads and writes the static
    // lastDirectory with no locking.
    EdtGuard.assertEdt();

    // fall back to defaults
    if (startDir == null) {
      // On the first call with no start directory, both values are null, so the chooser opens at
      // its own default location.
      startDir = lastDirectory;
    }
    if (title == null) {
      title = CommonTexts.getChooserTitle();
    }

    // display the dialog
    if (FileFieldFactory.useSwingChooser()) {
      JFileChooser chooser = new ValidatingFileChooser(filter);
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setMultiSelectionEnabled(false);
      chooser.setDialogType(JFileChooser.OPEN_DIALOG);
      if (startDir != null) {
        chooser.setSelectedFile(startDir);
      }
      // The remembered directory changes only on approval. Cancelling returns null and keeps the
      // previous value.
      if (Dialogs.showFileChooser(chooser, title, owner)) {
        lastDirectory = chooser.getSelectedFile();
      } else {
        return null;
      }
    } else {
      FileChooserDialog dlg = new FileChooserDialog(filter, title, owner);
      if (startDir != null) {
        dlg.selectDirectory(startDir);
      }
      if (Dialogs.showDialog(dlg, owner)) {
        lastDirectory = dlg.getSelectedFile();
      } else {
        return null;
      }
    }
    // The returned directory is also stored, so the next call without a start directory begins
    // here.
    return lastDirectory;
  }

  /**
   * The panel is created first because the OK binding reads its selection source.
   */
  private FileChooserDialog(FileFilter filter, String title, ParentWindow parent) {
    panel = new FileChooserControls(parent);
    okBinding = new OkButtonBinding(this, filter, panel.getSelectionSource());
    cancelBinding = new CloseAction(this, CommonTexts.getCancelLabel(), 0);

    setTitle(title);
    getComponent();
  }

  /**
   * Only the OK button is returned to the base class. Cancel is added to the bar but not returned.
   */
  @Override
  protected JButton createButton(@NotNull ButtonBar buttons) {
    JButton evtBut = buttons.addButton(okBinding, ButtonPlacement.PRIMARY);
    buttons.addButton(cancelBinding, ButtonPlacement.CANCEL);
    return evtBut;
  }

  @NotNull
  @Override
  protected JComponent buildPanel() {
    JButton newButton = ActionComponents.createButton(panel.getNewFolderAction());
    JButton upButton = ActionComponents.createButton(panel.getUpAction());
    JButton homeButton = ActionComponents.createButton(panel.getHomeAction());

    // assign mnemonics
    MnemonicAssigner mnemonics = MnemonicAssigner.create();
    mnemonics.addButton(newButton);
    mnemonics.addButton(upButton);
    mnemonics.addButton(homeButton);
    mnemonics.assign();

    // size the tree view
    JComponent tree = panel.getTreeView();
    // Minimum size is 200x280 pixels and preferred size is 300x400.
    tree.setMinimumSize(new Dimension(200, 280));
    tree.setPreferredSize(new Dimension(300, 400));

    // The grid has three columns (tree, gap, buttons) and six rows (button, gap, button, gap,
    // button, stretch).
    TableLayoutBuilder tb = new TableLayoutBuilder();

    // column constraints
    tb.addColumnStretchOnResize();
    tb.addColumnGap();
    tb.addColumnNoStretch();

    // row constraints
    tb.addRow();
    tb.addRowGap();
    tb.addRow();
    tb.addRowGap();
    tb.addRow();
    tb.addRowStretchOnResize();

    // add the stuff
    tb.add(tree, 0, 0, 6, 1);

    // Buttons sit in the even rows 0, 2 and 4 of column 2. The odd rows are gaps.
    tb.add(newButton, 0, 2);
    tb.add(upButton, 2, 2);
    tb.add(homeButton, 4, 2);

    return tb.getContainer();
  }

  @Nullable
  public File getSelectedFile() {
    return panel.getSelectedFile();
  }

  /**
   * Walks up to the nearest existing ancestor, e.g. /a/b/missing selects /a/b. With a null
   * argument, or no existing ancestor, the panel is reset.
   */
  public void selectDirectory(File dir) {
    while (dir != null) {
      // select the nearest existing directory
      if (dir.isDirectory()) {
        panel.setDirectory(dir);
        return;
      }
      dir = dir.getParentFile();
    }
    panel.resetDirectory();
  }
}

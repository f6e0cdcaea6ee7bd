/*
 * Uses a JFileChooser set up for saving a single file as the content of a dialog. The chooser's
 * approve and cancel buttons close the dialog with codes 2 and 1. Approving an existing file first
 * needs a yes answer on the parent window; without a parent, no confirmation is asked.
 */
package norterex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog asking for the file to save to. Choosing an existing file needs a confirmation to
 * overwrite it, asked on the parent window.
 */
final class SaveDialog extends DialogContent {
  private final JFileChooser chooser = new JFileChooser();
  private ParentWindow parent;

  @NotNull
  public static SaveDialog create() {
    return new SaveDialog();
  }

  private SaveDialog() {
    chooser.setDialogType(JFileChooser.SAVE_DIALOG);
    // Only files can be chosen, and only one at a time, so getSelectedFile gives the single file
    // to write.
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setMultiSelectionEnabled(false);
    setTitle("Save As");
  }

  public void setParent(@Nullable ParentWindow parent) {
    this.parent = parent;
  }

  /**
   * Proposes this file: the chooser opens in its directory with its name filled in.
   */
  public void setInitial(@Nullable File file) {
    chooser.setSelectedFile(file);
  }

  @Nullable
  public File getSelectedFile() {
    return chooser.getSelectedFile();
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return chooser;
  }

  @Override
  protected void bindListeners() {
    chooser.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
          // A no answer leaves the chooser open, so another name can be picked.
          if (confirmOverwrite()) {
            close(2);
          }
        } else if (JFileChooser.CANCEL_SELECTION.equals(e.getActionCommand())) {
          close(1);
        }
      }
    });
  }

  private boolean confirmOverwrite() {
    File file = chooser.getSelectedFile();
    // The confirmation is skipped when no file is chosen, when the file does not exist yet, or
    // when setParent was never given a window.
    if (file == null || !file.exists() || parent == null) {
      return true;
    }
    return Dialogs.askYesNo(getTitle(), "The file '" + file.getName() + "' already exists. Do you want to overwrite it?",
        file.getAbsolutePath(), "Overwrite", false, parent);
  }
}

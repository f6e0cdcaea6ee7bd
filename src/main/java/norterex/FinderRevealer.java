/*
 * FileRevealer that, when revealing a file fails, shows a warning dialog over the given parent
 * window with the action title, the file name and the exception's localized message.
 */
package norterex;

import java.io.File;
import java.io.IOException;

class FinderRevealer extends FileRevealer {
  final ParentWindow parent;
  final FileRevealHandler owner;

  FinderRevealer(FileRevealHandler owner, TaskExecutor executor, ParentWindow parent) {
    super(executor);
    this.owner = owner;
    this.parent = parent;
  }

  @Override
  protected void onRevealFailed(IOException exception, File file) {
    Dialogs.showWarning(
      RevealInFinderStrings.getActionTitle(),
      "Revealing '" + file.getName() + "' in the Finder failed.",
      "Details: " + exception.getLocalizedMessage(),
      this.parent);
  }
}

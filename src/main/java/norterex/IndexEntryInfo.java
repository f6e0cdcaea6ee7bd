/*
 * Index-side mode and object id of a path; either may be null.
 */
package norterex;

import org.eclipse.jgit.lib.FileMode;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.Nullable;

public interface IndexEntryInfo {

  @Nullable
  public FileMode getIndexFileMode();

  @Nullable
  public ObjectId getIndexId();
}

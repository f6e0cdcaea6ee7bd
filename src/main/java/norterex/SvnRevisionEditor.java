/*
 * An editor that also reports the resulting revision, its base revision and a list of changes.
 */
package norterex;

import java.util.List;

public interface SvnRevisionEditor extends SvnEditor {
  void setListener(SvnRevisionInfo listener);
  CommitHash getRevision();
  CommitHash getBaseRevision();
  List getChanges();
}

/*
 * Checked exception that keeps the given commits and lists them in its message.
 */
package norterex;

import java.util.Collection;
import java.util.Iterator;

public class MergeDependencyException extends AppException {

  private final Collection commits;

  public MergeDependencyException(Collection commits) {
    super(buildMessage(commits));
    this.commits = commits;
  }

  private static String buildMessage(Collection commits) {
    StringBuilder sb = new StringBuilder();
    sb.append("Merge commit depends on dcommitting: ");
    // Each element must be a RefName or the cast fails; an empty collection leaves only the
    // prefix.
    for (Iterator I = commits.iterator(); I.hasNext(); ) {
      RefName ref = (RefName) I.next();
      sb.append(ref);
      sb.append(' ');
    }
    return sb.toString();
  }
}

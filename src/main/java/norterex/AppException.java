/*
 * Checked base exception for the package; wrap maps SVNKit cancellations to CancelException so a
 * user abort stays distinguishable from other failures.
 */
package norterex;

import org.tmatesoft.svn.core.SVNCancelException;

public class AppException extends Exception {

  public static AppException wrap(Throwable t) {
    if (t instanceof SVNCancelException) {
      return new CancelException(t);
    }
    return new AppException(t);
  }

  public AppException() {
  }

  public AppException(String message) {
    super(message);
  }

  public AppException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Takes the cause's own message, so the cause must be non-null.
   */
  protected AppException(Throwable cause) {
    super(cause.getMessage(), cause);
  }

}

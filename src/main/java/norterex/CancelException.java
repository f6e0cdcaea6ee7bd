/*
 * AppException subtype that AppException.wrap produces for SVNCancelException; it can also be
 * created without a cause.
 */
package norterex;

public class CancelException extends AppException {

  public CancelException(Throwable cause) {
    super(cause);
  }

  public CancelException() {
  }

}

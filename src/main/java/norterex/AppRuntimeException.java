/*
 * Unchecked counterpart of AppException, offering the four standard RuntimeException constructors.
 */
package norterex;

public class AppRuntimeException extends RuntimeException {

  public AppRuntimeException() {
  }

  public AppRuntimeException(String message) {
    super(message);
  }

  public AppRuntimeException(String message, Throwable cause) {
    super(message, cause);
  }

  public AppRuntimeException(Throwable cause) {
    super(cause);
  }

}

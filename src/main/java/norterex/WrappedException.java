package norterex;

/**
 * AppException subtype built from either a message or a cause.
 */
public class WrappedException extends AppException {

  public WrappedException(String message) {
    super(message);
  }

  public WrappedException(Throwable cause) {
    super(cause);
  }

}

/*
 * AppException subtype with constructors for a message, a cause, or both.
 */
package norterex;

public class ConfigException extends AppException {

  public ConfigException(String message) {
    super(message);
  }

  public ConfigException(Throwable cause) {
    super(cause);
  }

  public ConfigException(String s, Throwable throwable) {
    super(s, throwable);
  }

}

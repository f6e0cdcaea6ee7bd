/*
 * AppException subtype that can be constructed only from a message text.
 */
package norterex;

public class AuthFailureException extends AppException {

  public AuthFailureException(String message) {
    super(message);
  }

}

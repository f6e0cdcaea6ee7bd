/*
 * A base action that composes a mailto: URL from a subclass's description, subject and optional
 * body. It opens the URL through java.awt.Desktop, found by reflection, or with the open command
 * on a Mac when no desktop mail method was found. Enablement is computed once the constructor has
 * resolved the desktop.
 */
package norterex;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public abstract class MailToAction extends BaseAction {
  private static final AppLogger logger = LoggerFactory.getLogger("q.openEmailClientAction");
  private final Object desktop;
  private final Method mailMethod;

  protected abstract String buildDescription();

  protected abstract String getSubject();

  public MailToAction() {
    Object desktop1 = null;
    Method mailMethod1 = null;
    // Desktop is looked up by reflection, and any lookup failure is logged and leaves both fields
    // null.
    if (JavaVersion.isJava16OrLater()) {
      try {
        Class desktopClass = Class.forName("java.awt.Desktop");
        desktop1 = desktopClass.getMethod("getDesktop").invoke(null);
        if (desktop1 != null) {
          mailMethod1 = desktopClass.getMethod("mail", URI.class);
        }
      } catch (ClassNotFoundException e) {
        logger.error(e);
      } catch (NoSuchMethodException e) {
        logger.error(e);
      } catch (IllegalAccessException e) {
        logger.error(e);
      } catch (InvocationTargetException e) {
        logger.error(e);
      }
    }
    desktop = desktop1;
    mailMethod = mailMethod1;
    updateEnabled();
  }

  /**
   * With description d, subject s and body b, the result is mailto:d?SUBJECT=<encoded
   * s>&BODY=<encoded b>. A null subject drops the body as well, and an empty body is left out.
   */
  String createMailTo() {
    StringBuilder sb = new StringBuilder();
    sb.append("mailto:");
    String description = buildDescription();
    sb.append(description);
    String subject = getSubject();
    if (subject != null) {
      sb.append("?SUBJECT=");
      sb.append(StringUtils2.encode(subject));
      String body = getBody();
      if (!StringUtils2.isEmpty(body)) {
        sb.append("&BODY=");
        sb.append(StringUtils2.encode(body));
      }
    }
    return sb.toString();
  }

  /**
   * Hands the mailto: URL to the desktop's mail client.
   */
  @Override
  public void doAction() {
    String mailTo = createMailTo();
    if (desktop != null && mailMethod != null) {
      try {
        URI uri = new URI(mailTo);
        mailMethod.invoke(desktop, uri);
      } catch (IllegalAccessException e) {
        logger.error(e);
      } catch (InvocationTargetException e) {
        logger.error(e);
      } catch (URISyntaxException e) {
        logger.error(e);
      }
    } else {
      // Without a desktop mail method, canEnable allows the action only on a Mac, so this branch
      // expects the open command.
      Assert.isTrue(Platform.isMac());
      try {
        Runtime.getRuntime().exec(new String[]{"open", mailTo});
      } catch (IOException e) {
        logger.error(e);
      }
    }

  }

  @Override
  protected boolean canEnable() {
    return desktop != null && mailMethod != null ||
            Platform.isMac();
  }

  /**
   * Subclasses override this to add a body; null means no body.
   */
  protected String getBody() {
    return null;
  }
}

package norterex;

import java.awt.MediaTracker;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.jetbrains.annotations.NotNull;

/**
 * Fetches gravatar icons from the gravatar.com server on a separate fetching thread.
 * A requesting IconTarget gets the default icon immediately and receives the fetched icon
 * later by a callback on the event dispatch thread.
 * Fetched icons are cached so they are not requested from the gravatar server again.
 */
public final class GravatarCache {

  /**
   * Global/single gravatar cache.
   */
  public static final GravatarCache INSTANCE = new GravatarCache(64);

  /**
   * Provides a default icon which should used by the UI while the actual gravatar icon is not
   * yet available (that cannot be fetched immediately).
   */
  public Icon getDefaultIcon() {
    return defaultIcon;
  }

  /**
   * Requests a gravatar icon for a given email address. Checks its cache first before sending
   * a request to the gravatar server.
   * The given target receives the fetched icon on the EDT.
   */
  public synchronized void requestIcon(String email, @NotNull IconTarget target) {
    // Requests come only from the EDT. The fetching thread reads the maps only while it holds this
    // lock.
    EdtGuard.assertEventDispatchThread();

    if (log.isDebugEnabled())
      log.debug("request to set gravatar for " + email + " on " + DebugSupport.describe(target));

    // A target waits for at most one email. Requesting a different email removes the target from
    // the old email's pending set.
    String oldEmail = (String) emailByTarget.get(target);
    if (oldEmail != null) {
      if (oldEmail.equals(email)) {
        if (log.isDebugEnabled())
          log.debug("ignore, email already pending on " + DebugSupport.describe(target));

        return;
      }
      else {
        if (log.isDebugEnabled())
          log.debug("previous " + oldEmail + " was pending on " + DebugSupport.describe(target));

        Set targets = (Set) pendingByEmail.get(oldEmail);
        Assert.notNull(targets);
        // Both maps are kept in step, so the old email's set exists and holds this target. An
        // emptied set stays pending, so that email is still fetched and cached.
        Assert.isTrue(targets.remove(target));
        emailByTarget.remove(target);
      }
    }

    // The constructor maps the null key to the default icon, so a null email resolves here without
    // a fetch.
    Icon icon = (Icon) iconCache.get(email);
    if (icon != null) {
      if (log.isDebugEnabled())
        log.debug("using cached icon for " + email);

      target.setIcon(icon);
    }
    else {
      target.setIcon(defaultIcon);

      emailByTarget.put(target, email);

      Set targets = (Set) pendingByEmail.get(email);
      if (targets == null) {
        targets = new HashSet();

        pendingByEmail.put(email, targets);
      }
      targets.add(target);

      if (log.isDebugEnabled())
        log.debug(email + " scheduled on " + DebugSupport.describe(target));

      // Wakes the fetching thread, which waits in fetchLoop while nothing is pending.
      notifyAll();
    }
  }

  final void fetchLoop() {
    try {
      for (;;) {
        String email = null;

        synchronized (this) {
          while (pendingByEmail.isEmpty())
            wait();

          // The email stays in pendingByEmail; IconDelivery removes it on the EDT after caching.
          Set s = pendingByEmail.keySet();
          email = (String) s.iterator().next();
        }

        // The fetch runs outside the lock, so requestIcon is not blocked during the network
        // request.
        Icon icon = fetchIcon(email);

        EdtGuard.runOnEdt(new IconDelivery(this, email, icon));
      }
    }
    catch (InterruptedException e) {
      // Interruption ends the loop and the thread; later requests are then never fetched.
      e.printStackTrace();
    }
  }

  private Icon fetchIcon(String email) {
    String url = gravatarUrl(email);
    if (log.isDebugEnabled())
      log.debug(email + " -> " + url);

    // A null icon makes delivery cache the placeholder instead.
    if (url == null)
      return null;

    try {
      // ImageIcon loads the image synchronously on this thread.
      ImageIcon icon = new ImageIcon(new URL(url));
      if (icon.getImageLoadStatus() != MediaTracker.COMPLETE)
        return null;
      return icon;
    }
    catch (MalformedURLException e) {
      return null;
    }
  }

  private String gravatarUrl(String email) {
    byte[] bytes = md5(email);
    if (bytes == null)
      return null;

    StringBuilder sb = new StringBuilder();
    sb.append("http://www.gravatar.com/avatar/");

    for (byte b : bytes) {
      // Each byte becomes two lowercase hex digits, high nibble first: byte 0xA3 gives "a3".
      // appendHex masks off the sign bits that the shift keeps for negative bytes.
      appendHex(b >> 4, sb);
      appendHex(b, sb);
    }

    sb.append(".jpg");

    // With 16 MD5 bytes, the URL ends in 32 hex digits followed by ".jpg?s=64" for size 64.
    sb.append("?s=");
    sb.append(size);

    return sb.toString();
  }

  private static byte[] md5(String email) {
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      // The email is hashed exactly as given, encoded as CP1252.
      byte[] b = email.getBytes("CP1252");
      return md.digest(b);
    }
    catch (NoSuchAlgorithmException e) {
      // well, we'll get the default icon...
      return null;
    }
    catch (UnsupportedEncodingException e) {
      // well, we'll get the default icon...
      return null;
    }
  }

  private void appendHex(int b, StringBuilder sb) {
    // Only the low four bits pick the digit.
    sb.append("0123456789abcdef".charAt(b & 0xF));
  }

  private GravatarCache(int size) {
    this.size = size;

    defaultIcon = new IconFactory(size, size);
    // Both fields refer to the same icon, so a failed fetch shows and caches the default icon.
    placeholderIcon = defaultIcon;

    iconCache.put(null, defaultIcon);

    // A daemon thread never keeps the JVM alive; minimum priority keeps it behind UI work.
    Thread fetchingThread = new FetchThread(this, "gravatar-fetching-thread");
    fetchingThread.setPriority(Thread.MIN_PRIORITY);
    fetchingThread.setDaemon(true);
    fetchingThread.start();
  }

  /**
   * Maps each email to its icon, including failed fetches, which are cached as the placeholder.
   */
  final Map iconCache = new HashMap();
  /**
   * Maps each email to the set of targets waiting for it; emailByTarget is the reverse map.
   */
  final Map pendingByEmail = new HashMap();

  final Map emailByTarget = new HashMap();

  private final Icon defaultIcon;
  final Icon placeholderIcon;
  private final int size;

  static final AppLogger log = LoggerFactory.getLogger("norterex.gravatarCache");
}

/*
 * Runs on the event dispatch thread after a fetch. It caches the icon and hands it to every target
 * still waiting for that email, holding the cache's monitor, which requestIcon and fetchLoop also
 * use.
 */
package norterex;

import java.util.Iterator;
import java.util.Set;

import javax.swing.Icon;

class IconDelivery implements Runnable {
  IconDelivery(GravatarCache cache, String email, Icon icon) {
    this.cache = cache;
    this.email = email;
    this.icon = icon;
  }

  public void run() {
    synchronized (cache) {
      // A failed fetch caches the placeholder so the email is not fetched again; targets waiting
      // on it keep the default icon they got at request time.
      cache.iconCache.put(email, icon != null ? icon : cache.placeholderIcon);

      if (GravatarCache.log.isDebugEnabled())
        GravatarCache.log.debug("cached icon for " + email);

      Set targets = (Set) cache.pendingByEmail.get(email);
      if (targets == null)
        return;

      for (Iterator it = targets.iterator(); it.hasNext(); ) {
        IconTarget target = (IconTarget) it.next();

        if (GravatarCache.log.isDebugEnabled())
          GravatarCache.log.debug("set icon for " + email + " on " + DebugSupport.describe(target));

        if (icon != null)
          target.setIcon(icon);

        cache.emailByTarget.remove(target);
      }

      cache.pendingByEmail.remove(email);
    }
  }

  final GravatarCache cache;
  final String email;
  final Icon icon;
}

package norterex;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Passes the text of each activated link to handleLink. The link is read from the event's
 * description, so "norterex://" links that are no URL reach it as well.
 */
abstract class LinkHandler implements HyperlinkListener {

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getDescription() != null) {
            handleLink(e.getDescription());
        }
    }

    protected abstract void handleLink(String link);
}

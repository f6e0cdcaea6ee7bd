/*
 * Decides when a subclass's refresh() should run as its frame is activated again. The constructor
 * registers the instance as a window listener on the frame. Open and close events gate the other
 * handlers. Deactivation of any open frame stamps a time shared by every instance. Activation
 * compares that stamp with this instance's own last activation time, then applies getRefreshType()
 * and, for AFTER_SECONDS, canRefresh() and a five-second minimum gap.
 */
package norterex;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.jetbrains.annotations.NotNull;

public abstract class ActivationRefresher extends WindowAdapter {
    protected static final AppLogger LOG = LoggerFactory.getLogger("sc.frame.activation");

    private final JobContext m_frame;

    /**
     * Static, so a deactivation seen by any instance counts for all of them; 0 means no
     * deactivation has been seen yet.
     */
    private static long s_lastDeactivateTime = 0;

    private long m_lastActivateTime;
    /**
     * True only between windowOpened and windowClosed; events outside that span are ignored.
     */
    private boolean m_opened;

    protected abstract boolean canRefresh();
    protected abstract void refresh();
    protected abstract RefreshType getRefreshType();

    protected ActivationRefresher(@NotNull JobContext frame) {
        m_frame = frame;
        frame.addWindowListener(this);
    }

    @Override
    public void windowOpened(WindowEvent e) {

        m_opened = true;
    }

    @Override
    public void windowClosed(WindowEvent e) {

        m_opened = false;
    }

    @Override
    public void windowDeactivated(WindowEvent e) {

        if (!m_opened) {
            return;
        }
        s_lastDeactivateTime = System.currentTimeMillis();
    }

    @Override
    public void windowActivated(WindowEvent e) {

        if (!m_opened) {
            return;
        }
        // Proceeds only if a deactivation happened after this frame's last recorded activation,
        // e.g. last activation 9000 ms and last deactivation 8000 ms means nothing new, so no
        // refresh.
        if (m_lastActivateTime >= s_lastDeactivateTime) {
            LOG.debug("No deactivation to external detected for " + m_frame);
            return;
        }
        if (getRefreshType() == RefreshType.NEVER) {
            LOG.debug("No refresh type set");
            return;
        }
        // Stored before the AFTER_SECONDS check, so an absence that was too short still uses up
        // the deactivation.
        m_lastActivateTime = System.currentTimeMillis();

        if (getRefreshType() == RefreshType.AFTER_SECONDS) {
            // canRefresh() is consulted only here, so IMMEDIATELY refreshes unconditionally.
            // Example: deactivated at 10000 ms and activated at 13000 gives 3000 < 5000, so no
            // refresh; activated at 16000 gives 6000, so refresh runs.
            if (!canRefresh() || s_lastDeactivateTime == 0 || (m_lastActivateTime - s_lastDeactivateTime) < 5000) {
                LOG.debug("Activation time too short for " + m_frame);
                return;
            }
        }
        refresh();
    }
}

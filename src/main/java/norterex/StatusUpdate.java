/*
 * Event-thread task that applies a copy of a RefreshingStatusBar's state to its refresh label. The
 * copy holds the busy count, refresh type, icon provider and status. While busy it starts the
 * animation and shows the refreshing text with no hint. Otherwise it stops the animation and shows
 * the type's description, an icon, and the status stamped with the current time as a hint.
 */
package norterex;

import java.util.Date;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

class StatusUpdate implements Runnable {
    final RefreshingStatusBar owner;

    final int busyCount;
    final DescriptionProvider textSource;
    final IconProvider iconSource;
    final String message;

    StatusUpdate(RefreshingStatusBar owner, int busyCount, DescriptionProvider textSource, @Nullable IconProvider iconSource, String message) {

        this.owner = owner;

        this.busyCount = busyCount;
        this.textSource = textSource;
        this.iconSource = iconSource;
        this.message = message;
    }

    @Override
    public void run() {

        if (busyCount > 0) {
            synchronized (this) {
                if (owner.refreshingText == null) {
                    owner.refreshingText = "Refreshing...";
                }
                // Once stopAnimation has run, a busy update leaves the label text and hint
                // unchanged.
                if (owner.animationTimer == null) {
                    return;
                }
                owner.animationTimer.start();
            }
            owner.refreshLabel.setText(owner.refreshingText);
            owner.refreshLabel.setHint(null);
            return;
        }

        synchronized (this) {
            if (owner.animationTimer != null) {
                owner.animationTimer.stop();
            }
        }

        // A null refresh type clears the label text.
        owner.refreshLabel.setText((textSource != null) ? textSource.getDescription() : null);

        Icon icon = (iconSource != null) ? iconSource.getIcon() : null;
        if (icon != null) {
            // An icon narrower than the default is drawn over the default icon, offset by minus
            // its own width; an icon at least as wide replaces it. A null icon falls back to the
            // default.
            if (icon.getIconWidth() < RefreshIcons.getDefaultIcon().getIconWidth()) {
                icon = new OverlayIcon(RefreshIcons.getDefaultIcon(), icon, -icon.getIconWidth());
            }
        }
        owner.refreshLabel.setIcon((icon != null) ? icon : RefreshIcons.getDefaultIcon());
        // The hint is the status followed by the current date in parentheses; a null status clears
        // the hint.
        String tooltip = (message != null) ?
                (message + " (" + owner.dateFormat.format(new Date()) + ")") : null;
        owner.refreshLabel.setHint(tooltip);
    }
}

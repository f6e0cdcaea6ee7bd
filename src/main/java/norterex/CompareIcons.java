/*
 * Holds two icons, loaded once by the static initializer from the comparesettings image folder. A
 * missing resource is reported through Assert.unexpected and then ends the process with exit code
 * 1, so the getters never hand out an icon that failed to load.
 */
package norterex;

import java.util.MissingResourceException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**  Some common icons used in the user interface. */
public final class CompareIcons {

    private static final Icon ignoreWhitespaceIcon;
    private static final Icon saveIcon;

    /** Returns the "ignore whitespace" icon. */
    public static Icon getIgnoreWhitespaceIcon() {
        return ignoreWhitespaceIcon;
    }

    /** Returns the "save" icon. */
    public static Icon getSaveIcon() {
        return saveIcon;
    }

    private static ImageIcon loadIcon(final String name) {

        try {
            return UiUtils.loadIcon("/images/comparesettings/" + name);
        } catch(MissingResourceException t) {
            Assert.unexpected(t);
            System.exit(1);
            // Not reached after System.exit; it only gives the method a return on every path.
            return null;
        }
    }

    static {
        ignoreWhitespaceIcon   = loadIcon("ignore-whitespaces.png");
        saveIcon   = loadIcon("save.gif");
    }

}

package norterex;

import javax.swing.Icon;

/**
 * Two icons of the same size, one off and one on.
 */
public class ToggleIcon {
    private final Icon offIcon;
    private final Icon onIcon;

    public ToggleIcon(int size, IconSheet factory) {
        // Factory index 0 gives the off icon and index 1 the on icon.
        offIcon = factory.createIcon(0, size);
        onIcon = factory.createIcon(1, size);
    }

    public final Icon getIcon(boolean after) {
        return after ? onIcon : offIcon;
    }
}

package norterex;

import javax.swing.Icon;

/**
 * A status text with its icon, for the status bar.
 */
final class StatusMessage implements DescriptionProvider, IconProvider {
    private final String description;
    private final Icon icon;

    StatusMessage(String description, Icon icon) {
        this.description = description;
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public Icon getIcon() {
        return icon;
    }
}

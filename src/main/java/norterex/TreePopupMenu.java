/*
 * Wraps an ExtendedTree, fixed to its preferred size, and takes its popup menu from the tree's
 * PopupProvider when one is set, otherwise from the superclass.
 */
package norterex;

import javax.swing.JPopupMenu;

public class TreePopupMenu extends PopupScrollPane {
    private final ExtendedTree menuProvider;

    public TreePopupMenu(final ExtendedTree provider) {
        super(provider);
        this.menuProvider = provider;
        UiUtils.fixSizeToPreferred(this);
    }

    @Override
    public JPopupMenu getPopupMenu() {
        final PopupProvider popupProvider = this.menuProvider.getPopupProvider();
        if (popupProvider == null) {
            return super.getPopupMenu();
        }
        return popupProvider.getPopupMenu();
    }
}

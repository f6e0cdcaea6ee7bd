package norterex;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.jetbrains.annotations.NotNull;

/**
 * Builder class for menus. Actions are added one by one to the end, separators are added on demand.
 * <p/>
 * Mnemonics are assigned when {@link #getMenu()} returns the menu.
 */
public final class MenuBuilder {
    /**
     * Collects added enabled items and submenus so getMenu can assign mnemonics to them. Disabled
     * items are never registered.
     */
    private final MnemonicAssigner tracker = MnemonicAssigner.create();

    private final JMenu menu;
    /**
     * Set by updateSeparatorState and consumed by the next added entry. Separators therefore never
     * end the menu, and repeated requests add only one.
     */
    private boolean needsSeparator;

    private final boolean alternateItems;

    /**
     * Creates a new builder and an empty menu with the given title.
     *
     * @param title          Title of the menu
     * @param alternateItems true if the alternate items should be used
     */
    public MenuBuilder(String title, boolean alternateItems) {
        this(new JMenu(title), alternateItems);
    }

    /**
     * Creates a new builder and an empty menu with no title.
     *
     * @param alternateItems true if the alternate items should be used
     */
    public MenuBuilder(boolean alternateItems) {
        this(new JMenu(), alternateItems);
    }

    /**
     * Creates a new builder for an existing menu.
     *
     * @param menu           Existing menu
     * @param alternateItems true if the alternate items should be used
     */
    public MenuBuilder(JMenu menu, boolean alternateItems) {
        EdtGuard.checkEdt();
        this.menu = menu;
        this.alternateItems = alternateItems;
    }

    /**
     * Checks if no items have been added yet.
     */
    public boolean isEmpty() {
        // Separators count too. For an existing menu, entries present before the builder also
        // count.
        return menu.getItemCount() == 0;
    }

    /**
     * Requests a separator before the next item if the menu is not empty.
     */
    public void updateSeparatorState() {
        // Call between groups. On an empty menu nothing is requested, so the menu never starts
        // with a separator.
        needsSeparator = menu.getItemCount() > 0;
    }

    /**
     * Adds the given action to the menu end.
     *
     * @param action Action to add
     */
    public void addAction(@NotNull BaseAction action) {
        addPendingSeparator();

        final JMenuItem item = createItem(action);

        menu.add(item);
        tracker.addButton(item);
    }

    /**
     * Adds the given menu as a sub-menu to the end.
     *
     * @param subMenu Submenu to add
     */
    public void addSubmenu(@NotNull JMenu subMenu) {
        addPendingSeparator();

        menu.add(subMenu);
        tracker.addButton(subMenu);
    }

    /**
     * Adds a disabled item with the given non-empty text to the menu end. Mnemonics are not
     * assigned to disabled items.
     *
     * @param text Plain text or HTML
     */
    public void addDisabledItem(String text) {
        Assert.isTrue(StringUtils2.emptyToNull(text) != null);
        addPendingSeparator();

        final JMenuItem item = new JMenuItem(text);
        item.setEnabled(false);
        menu.add(item);
    }

    /**
     * Adds a separator if one is pending.
     */
    private void addPendingSeparator() {
        if(!needsSeparator) {
            return;
        }

        menu.addSeparator();
        needsSeparator = false;
    }

    public JMenu getMenu() {
        // Mnemonic assignment runs on every call, not only the first.
        tracker.assign();
        return menu;
    }

    private JMenuItem createItem(BaseAction action) {
        // alternateItems selects check-capable menu items instead of plain ones.
        return alternateItems ?
            ActionComponents.createCheckableMenuItem(action) : ActionComponents.createMenuItem(action);
    }
}

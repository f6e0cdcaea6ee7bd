/*
 * Couples a tree showing one root object and its descendants with a table listing the items under
 * the selected tree node, plus a text filter and a menu of item groups. applySelection sets the
 * root object, rebuilds the tree and restores or defaults its selection. Each tree selection
 * change then reaches setEnabledAndFocus through TreeSelectionHandler, which reloads the table
 * items from the ChildLister. The filter field gets its rows from ItemFilter, which reads
 * visibleItems, currentGroup and matcherFactory directly, so those fields are shared with helper
 * classes. Tree, table and filter are enabled only while a root object is set.
 */
package norterex;

import java.awt.Dimension;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FilterTreePanel {
    private static final AppLogger log = LoggerFactory.getLogger("q.ui.treetable");

    /**
     * Wraps the node renderer for tree cells; the shared defaultOptions condition decides whether
     * cells get text.
     */
    public static TreeCellRenderer createRenderer(@NotNull NodeRenderer renderer) {
        return new NodeTreeCellRenderer(renderer, defaultOptions);
    }

    private final TreeState treeState;
    private final SelectionAwareTableModel host;
    private final ChildLister childProvider;
    private final ChildrenProvider nodeChildren;
    private final Labeler labeler;
    private final JScrollPane treeScroll;
    private final JScrollPane tableScroll;
    private final SearchTarget filterField;
    /**
     * Maps each group's menu action to its group; populateMenu looks actions up by group, and
     * setCurrentGroup walks the actions.
     */
    private final BiMap itemMap;

    /**
     * Read directly by ItemFilter (all three fields) and by LabelledSearch (matcherFactory).
     */
    ItemListProvider currentGroup;
    List visibleItems;
    RowProvider matcherFactory;

    private SelectionResolver selectionResolver;
    private TreeSelectionMode selectionMode;
    private boolean recursive;
    private boolean selectionEnabled;
    /**
     * Set while applySelection selects the first row itself, so updateEnablement skips the nested
     * call made from the selection event.
     */
    private boolean updatingSelection;
    /**
     * True only while rebuildTree replaces the table items; isFiltering reports it.
     */
    private boolean refreshing;
    /**
     * The showFakeRoot flag last passed to applySelection; setSelectedObject reuses it.
     */
    private boolean rootVisible;
    private FilterStateListener enableListener;

    private static Condition defaultOptions = Condition.ALWAYS;

    public FilterTreePanel(@NotNull SelectionAwareTableModel host,
                           @NotNull NodeRenderer renderer,
                           @NotNull ChildLister childProvider,
                           ChildrenProvider nodeChildren,
                           Labeler searchLabeler,
                           @NotNull Labeler labeler,
                           @NotNull List groups) {
        this.treeState = new TreeState();
        this.recursive = true;
        this.selectionEnabled = true;
        this.selectionMode = TreeSelectionMode.DEFAULT;
        Assert.notNull(host.getTable());
        this.host = host;
        this.childProvider = childProvider;
        this.nodeChildren = nodeChildren;
        this.labeler = labeler;
        this.itemMap = buildItemMap(this, groups);
        this.selectionResolver = new IdentitySelectionResolver();
        ExtendedTree tree = new ExtendedTree(this.treeState);
        tree.installDefaults();
        tree.setExpandOnDoubleClick(true);
        tree.setCellRenderer(FilterTreePanel.createRenderer(renderer));
        tree.installToolTips();
        tree.installKeyBindings();
        tree.addTreeSelectionListener(new TreeSelectionHandler(this));
        TreeRowHighlighter.install(tree);
        this.filterField = SearchTarget.create(new ItemFilter(this), host, "File Filter", new MenuPopulator(this, groups));
        // The filter reads its options' regular expression mode; type-ahead keeps the default matcher.
        this.matcherFactory = new RowProvider() {
            public TextMatcher getMatcher() {
                return MatcherFactory.create(true, MatchMode.DEFAULT);
            }

            public TextMatcher getDataModel(boolean ignoreCase) {
                SearchOptions options = filterField.getOptions();
                return MatcherFactory.create(ignoreCase, options != null && options.isRegex() ? MatchMode.REGEX : MatchMode.DEFAULT);
            }
        };
        // The first group becomes current, which marks its menu action and updates the filter
        // field, so filterField and matcherFactory must already be assigned; an empty groups list
        // fails here.
        this.setCurrentGroup((ItemListProvider) groups.get(0));
        this.treeScroll = new TreePopupMenu(this.getTree());
        UiUtils.fixSize(this.treeScroll, new Dimension(180, 150));
        SortableTable table = this.getTable();
        this.tableScroll = PopupScrollPane.create(table, new Dimension(300, 150));
        TableTypeAhead.install(table, new LabelledSearch(this, table, searchLabeler));
        this.rootVisible = true;
        // Starts with no object: the tree gets an empty root, the table an empty list, and tree,
        // table and filter end up disabled.
        this.setSelectedObject((Object) null);
    }

    public final ExtendedTree getTree() {
        return this.treeState.getTree();
    }

    public final TreeSelectionModel getSelectionModel() {
        return this.getTree().getSelectionModel();
    }

    public final JScrollPane getTreeScroll() {
        return this.treeScroll;
    }

    /**
     * Returns the tree's root when it holds an object; the selected object of this panel is that
     * root's value, not the tree selection.
     */
    public final ObjectNode getSelectedNode() {
        TreeNodeItem node = this.treeState.getRoot();
        return node instanceof ObjectNode ? (ObjectNode) node : null;
    }

    public final Object getSelectedObject() {
        ObjectNode node = this.getSelectedNode();
        return node == null ? null : node.getValue();
    }

    public final void setSelectedObject(Object value) {
        this.setSelectedObject(value, true);
    }

    public final SortableTable getTable() {
        return (SortableTable) this.host.getTable();
    }

    public final JScrollPane getTableScroll() {
        return this.tableScroll;
    }

    public final SelectionAwareTableModel getHost() {
        return this.host;
    }

    public final void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public final void setSelectionMode(@NotNull TreeSelectionMode selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Value of the single selected tree node, or null when that node is not an ObjectNode; the
     * table lists the children of this value.
     */
    public final Object getSelectionValue() {
        TreeNodeItem node = TreeSelectionUtil.getSingleSelectedNode(this.getTree());
        return !(node instanceof ObjectNode) ? null : ((ObjectNode) node).getValue();
    }

    /**
     * True during a table reload as well as while the filter field reports itself active.
     */
    public boolean isFiltering() {
        return this.refreshing || this.filterField.isActive();
    }

    public void setFilter(SearchOptions options) {
        this.filterField.setOptions(options);
    }

    public final BaseAction getFilterModel() {
        return this.filterField.getMenuAction();
    }

    public JComponent getFilterComponent() {
        return this.filterField.getComponent();
    }

    public final void setSelectedObject(Object newValue, boolean scroll) {
        this.applySelection(newValue, scroll, this.rootVisible);
    }

    public void setSelectionResolver(SelectionResolver selectionResolver) {
        this.selectionResolver = selectionResolver;
    }

    /**
     * Reloads the table for the current tree selection and restores its selection. If the table
     * was enabled before that and is now disabled, focus moves to the tree when the tree is
     * enabled and shows its root; enablement is recomputed last.
     */
    public final void setEnabledAndFocus(boolean scroll) {
        boolean oldEnabled = this.host.getTable().isEnabled();
        this.rebuildTree(scroll, true);
        if (oldEnabled && !this.host.getTable().isEnabled() && this.treeState.getTree().isEnabled() && this.treeState.getTree().isRootVisible()) {
            this.treeState.getTree().requestFocusInWindow();
        }

        this.updateEnablement();
    }

    public final JComponent getFilterPanel() {
        return this.filterField.getPanel();
    }

    /**
     * With a value, reuses the existing root node or creates one, refreshes the tree model, and
     * keeps the previous tree selection when the same object is still present. With null, it
     * installs an empty hidden root and clears the table.
     */
    public final void applySelection(@Nullable Object value, boolean scroll, boolean showFakeRoot) {
        this.rootVisible = showFakeRoot;
        if (value != null) {
            ObjectNode topNode = this.getSelectedNode();
            if (topNode != null) {
                topNode.setValue(value);
            } else {
                ObjectNode newRoot = new ObjectNode(value, this.labeler);
                this.treeState.setRoot(newRoot);
            }

            // Root handles are shown only when the root itself is hidden, so top-level nodes can
            // still be expanded.
            this.getTree().setShowsRootHandles(!showFakeRoot);
            this.getTree().setRootVisible(showFakeRoot);
            // Read before the model update so that the same value can be reselected afterwards.
            Object oldSelection = this.getSelectionValue();
            ObjectTreeModel model = new ObjectTreeModel(this.nodeChildren, this.labeler);
            TreeUpdater.update(this.treeState, model, this.selectionMode);
            this.selectObject(oldSelection);
            // Nothing is selected, so the first row is selected; the resulting selection event
            // reloads the table through TreeSelectionHandler, while updatingSelection holds back
            // enablement until the end of this method.
            if (this.getTree().getSelectionCount() == 0) {
                this.updatingSelection = true;

                try {
                    this.getTree().setSelectionRow(0);
                } finally {
                    this.updatingSelection = false;
                }
            } else {
                // selectObject leaves the tree untouched when the old value is still selected, so
                // the table is reloaded here directly.
                this.rebuildTree(scroll, true);
            }
        } else {
            this.getTree().setRootVisible(false);
            TreeNodeItem oldRoot = this.treeState.getRoot();
            this.treeState.setRoot(new TreeNodeItem());
            if (oldRoot != null) {
                oldRoot.dispose();
            }

            this.setVisibleItems(Collections.emptyList());
            this.getTree().updateUI();
        }

        this.updateEnablement();
    }

    /**
     * Adds one radio action per group, in list order, only when there is more than one group to
     * choose from.
     */
    private void populateMenu(MenuBuilder menu, List groups) {
        if (groups.size() > 1) {
            menu.updateSeparatorState();
            Iterator ite = groups.iterator();

            while (ite.hasNext()) {
                ItemListProvider categoryMatcher = (ItemListProvider) ite.next();
                menu.addAction((BaseAction) this.itemMap.getByValue(categoryMatcher));
            }

        }
    }

    /**
     * Must run on the event thread and does nothing while updatingSelection is set. Enabled means
     * selection is allowed and a root object is set; the listener hears before and after only when
     * the tree's or table's state actually changes.
     */
    private void updateEnablement() {
        EdtGuard.assertEdt();
        if (!this.updatingSelection) {
            boolean enabled = this.selectionEnabled && this.getSelectedNode() != null;
            if (this.getTree().isEnabled() != enabled || this.getTable().isEnabled() != enabled) {
                if (this.enableListener != null) {
                    this.enableListener.beforeEnabledChange(enabled);
                }

                this.getTree().setEnabled(enabled);
                this.getTable().setEnabled(enabled);
                this.filterField.setEnabled(enabled);
                if (this.enableListener != null) {
                    this.enableListener.afterEnabledChange(enabled);
                }
            } else {
                log.debug("ignored");
            }

        }
    }

    /**
     * Reselects the node holding oldSelection, matched by reference; if that value is already the
     * selection, the tree is left alone.
     */
    private void selectObject(Object oldSelection) {
        if (oldSelection != null) {
            ObjectNode target = this.findNode(oldSelection);
            if (target != null) {
                if (this.getSelectionValue() == oldSelection) {
                    return;
                }

                TreeSelectionUtil.setSelectedNode(this.getTree(), target);
            }
        }
    }

    /**
     * Walks the nodes from the root and returns the first whose value is the same reference, or
     * null; each visited node is cast to ObjectNode, so the tree must contain only object nodes.
     */
    private ObjectNode findNode(Object value) {
        ObjectNode root = this.getSelectedNode();
        TreeNodeIterator ite = new TreeNodeIterator(root);

        ObjectNode node;
        do {
            if (!ite.hasNext()) {
                return null;
            }

            node = (ObjectNode) ite.next();
        } while (node.getValue() != value);

        return node;
    }

    /**
     * Replaces the table items with the ChildLister's children of the selected tree value,
     * honouring the recursive flag. When restoreSelection is set, it also maps the old table
     * selection onto the new items through the SelectionResolver.
     */
    private void rebuildTree(boolean scrollToLatest, boolean restoreSelection) {
        this.refreshing = true;
        ScrollAction scrollAction;
        try {
            List children = this.childProvider.listChildren(this.getSelectionValue(), this.recursive);
            SortableTable table = this.getTable();
            // The scroll behaviour is chosen now but runs only after refreshing is cleared, so
            // isFiltering is false while it executes.
            scrollAction = scrollToLatest ? new ConditionalScrollAction(table) : new ScrollToTopAction(table);
            // Captured before the items change, because the table selection is read again after
            // they are replaced.
            Set oldSelection = new HashSet(TableSelections.getSelectedItems(table));
            this.setVisibleItems(children);
            if (restoreSelection) {
                Set currentSelection = new HashSet(TableSelections.getSelectedItems(table));
                Set newSelection = new HashSet<>(this.selectionResolver.resolveSelection(children, oldSelection));
                // Reselects only when the two sets differ, so an unchanged selection is not
                // applied to the table again.
                if (!currentSelection.containsAll(newSelection) || !newSelection.containsAll(currentSelection)) {
                    TableSelections.selectItems(table, newSelection);
                }
            }
        } finally {
            this.refreshing = false;
        }

        scrollAction.execute();
    }

    /**
     * The filter field is updated on every change so that its rows follow the new list.
     */
    private void setVisibleItems(List items) {
        this.visibleItems = items;
        this.filterField.update();
    }

    /**
     * Marks only the action mapped to this group as selected, radio style, then updates the filter
     * so items are matched by the new group.
     */
    private void setCurrentGroup(@NotNull ItemListProvider currentGroup) {
        this.currentGroup = currentGroup;
        Iterator iterator = this.itemMap.keySet().iterator();

        while (iterator.hasNext()) {
            BaseAction item = (BaseAction) iterator.next();
            item.setSelected(this.itemMap.get(item) == currentGroup);
        }

        this.filterField.update();
    }

    /**
     * Static entry used by MenuPopulator to fill the filter menu.
     */
    static void access$300(FilterTreePanel panel, MenuBuilder menu, List groups) {
        panel.populateMenu(menu, groups);
    }

    /**
     * Static entry used by CategoryItem when its group is chosen.
     */
    static void access$400(FilterTreePanel panel, ItemListProvider group) {
        panel.setCurrentGroup(group);
    }

    /**
     * Creates one selectable radio action per group, named by the group's title and bound to the
     * given panel.
     */
    private static BiMap buildItemMap(FilterTreePanel host,
                                      List groups) {
        BiMap itemMap = new BiMap();
        Iterator iterator = groups.iterator();

        while (iterator.hasNext()) {
            ItemListProvider category = (ItemListProvider) iterator.next();
            BaseAction item = new CategoryItem(host, category);
            item.setName(category.getTitle());
            item.setSelectable(true);
            item.setRadioStyle(true);
            itemMap.put(item, category);
        }

        return itemMap;
    }
}

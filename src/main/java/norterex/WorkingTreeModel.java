/*
 * Builds a working-tree table view: seven columns, a sortable table and a FilterTreePanel with
 * name grouping and file-list drag export. It also serves as the panel's selection resolver,
 * matching rows to selected items by path. Further methods read and set the selected repository
 * list, list its repositories, and freeze the view on dispose, after which selection requests only
 * clear it.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public final class WorkingTreeModel implements SelectionResolver {

    private final FilterTreePanel tree;
    /**
     * The relative-directory column; it also supplies the panel's child lister and children
     * provider, and it receives filter settings.
     */
    private final RelativeDirectoryColumn model;
    private final ProjectItems selectionSync;
    /**
     * Set by dispose; from then on setSelectedNode always clears the selection.
     */
    private boolean frozen;

    public WorkingTreeModel(DateFormatProvider dateFormats) {
        if (dateFormats == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }

        this.model = new RelativeDirectoryColumn();
        DateCellRenderer lastChangedColumn = new LastChangedColumn(dateFormats);
        SizeColumn sizeColumn = new SizeColumn();
        ExtensionColumn extensionColumn = new ExtensionColumn();
        List columns = new ArrayList();

        columns.add(new StatusIconColumn());
        columns.add(new IndexStateColumn());
        columns.add(new WorkingTreeStateColumn());
        columns.add(this.model);
        columns.add(lastChangedColumn);
        columns.add(sizeColumn);
        columns.add(extensionColumn);

        ColumnModel columnModel = ColumnModel.create(columns, false);
        // These three columns stay in the model but start disabled.
        columnModel.disable(lastChangedColumn);
        columnModel.disable(sizeColumn);
        columnModel.disable(extensionColumn);

        SortableTable table = SortableTable.create(columnModel);
        // The date column needs the table, so it is set only after the table exists.
        lastChangedColumn.setTable(table);
        // Indexes 1 and 2 match the index-state and working-tree-state columns in the list order
        // above.
        table.toggleColumnSort(1, false);
        table.setColumnSort(2, false);

        List nameGroups = Collections.singletonList(new NameGroup(new PlainNameFormatter()));

        // The name group and the panel each get their own PlainNameFormatter instance.
        this.tree = new FilterTreePanel(
                columnModel,
                new StatusRenderer(),
                this.model.getChildLister(),
                this.model.getChildrenProvider(),
                new PlainNameFormatter(),
                new NameProvider(),
                nameGroups);

        // resolveSelection below answers the panel's selection lookups.
        this.tree.setSelectionResolver(this);
        // The system property norterex.workingTree.expandFirstLevel, default true, selects
        // first-level expansion.
        this.tree.setSelectionMode(
                StringUtils2.booleanProperty("norterex.workingTree.expandFirstLevel", true) ? TreeSelectionMode.FIRST_LEVEL : TreeSelectionMode.DEFAULT);

        // Registration throws when the table is null.
        DataFlavorRegistrar.register(table);
        this.selectionSync = new ProjectItems(columnModel.getColumns(), this.tree.getHost());
    }

    /**
     * Returns the rows whose path equals the path of any selected item, so matching is by path
     * rather than by identity: a rebuilt row for a selected path is still returned.
     */
    public Set resolveSelection(Collection rows, Set selectedPaths) {
        Set selectedPathSet = new HashSet();

        for (FileMetadata path : (Set<FileMetadata>) selectedPaths) {
            selectedPathSet.add(path.getPath());
        }

        Set result = new HashSet();

        for (FileMetadata row : (Collection<FileMetadata>) rows) {
            if (selectedPathSet.contains(row.getPath())) {
                result.add(row);
            }
        }

        return result;
    }

    /**
     * Returns the repository of a selected LocalRepoNode, one repository per node in node order
     * for a RepositoryList, and an empty list when nothing is selected; any other node type raises
     * UnexpectedStateException.
     */
    public List selectedFiles() {
        RepoTreeNode selectedNode = (RepoTreeNode) this.tree.getSelectedObject();

        if (selectedNode instanceof LocalRepoNode) {
            return Collections.singletonList(((LocalRepoNode) selectedNode).getRepo());
        }

        if (selectedNode instanceof RepositoryList) {
            List result = new ArrayList();

            for (LocalRepoNode item : (List<LocalRepoNode>) ((RepositoryList) selectedNode).getNodes()) {
                result.add(item.getRepo());
            }

            return result;
        }

        if (selectedNode == null) {
            return Collections.emptyList();
        }

        throw new UnexpectedStateException();
    }

    public FilterTreePanel getTree() {
        return this.tree;
    }

    public ProjectItems getSelectionSync() {
        return this.selectionSync;
    }

    /**
     * Hands the settings to the relative-directory column as its filter settings.
     */
    public void addListener(ViewSettings settings) {
        this.model.setFilterSettings(settings);
    }

    /**
     * Throws ClassCastException if the selected node is not a RepositoryList.
     */
    public RepositoryList getSelectedNode() {
        return (RepositoryList) this.tree.getSelectedObject();
    }

    /**
     * A frozen model and a null node both clear the selection; the last argument is true only for
     * lists with more than one node.
     */
    public void setSelectedNode(RepositoryList node) {
        if (this.frozen) {
            this.tree.applySelection((RepositoryList) null, false, false);
        } else if (node == null) {
            this.tree.applySelection((RepositoryList) null, false, false);
        } else {
            this.tree.applySelection(node, false, node.getCount() > 1);
        }
    }

    public void dispose() {
        // The view is emptied and repainted before freezing, so it is already blank once
        // setSelectedNode starts clearing every request.
        this.tree.setSelectedObject((Object) null);
        this.tree.getTree().updateUI();
        this.frozen = true;
    }

    public void reselect() {
        // Requires a current selection, which is reapplied with the same flags setSelectedNode
        // would use.
        RepositoryList selectedNode = (RepositoryList) Assert.notNull(this.tree.getSelectedObject());
        this.tree.applySelection(selectedNode, false, selectedNode.getCount() > 1);
    }

    public void scrollToTop() {
        ExtendedTree treeView = this.tree.getTree();
        // Row 0 is the top path; an empty tree has nothing to refresh.
        TreePath rootPath = treeView.getPathForRow(0);
        if (rootPath == null) {
            return;
        }

        DefaultTreeModel treeModel = (DefaultTreeModel) treeView.getTreeModel();
        // Fires a structure-changed event for the top node so the tree reloads everything below
        // it.
        treeModel.nodeStructureChanged((TreeNode) rootPath.getLastPathComponent());
    }

    public void setDropFilter(SetFilter filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Installs drag-and-drop on the inner tree, governed by the filter.
        TreeDnd.install(this.tree.getTree(), filter);
    }

    /**
     * The repository nodes of all selected repositories; empty when nothing is selected.
     */
    public Set getSelectedPaths() {
        // Union over the repository sets of every repository that selectedFiles returns; the
        // HashSet collapses duplicates.
        Set paths = new HashSet();

        for (RepositoryRoot repo : (List<RepositoryRoot>) selectedFiles()) {
            paths.addAll(repo.getRepoSet().getRepositories());
        }

        if (paths == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return paths;
    }
}

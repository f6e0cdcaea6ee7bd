/*
 * Dialog that lists a source's projects in a sortable table; its Select button is enabled only
 * while exactly one row is selected. Opening the dialog submits a ProviderListLoader to the host
 * with the account, this panel, the parent and the source. setProjects fills the table on the
 * event thread and preselects the first row. The chosen row becomes a string through the source's
 * formatSelection.
 */
package norterex;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jetbrains.annotations.NotNull;

final class ProjectSelectionPanel extends AbstractSettingsPanel implements ListSelectionListener {
    @NotNull
    private final ProjectSource source;
    @NotNull
    private final ColumnModel table;
    @NotNull
    private final Validatable account;
    @NotNull
    private final ParentWindow parent;
    @NotNull
    private final UrlHistoryPanel host;

    public ProjectSelectionPanel(@NotNull ProjectSource source, @NotNull Validatable account, @NotNull UrlHistoryPanel host, @NotNull ParentWindow parent) {
        this.source = source;
        this.account = account;
        this.parent = parent;
        this.host = host;
        this.setTitle(source.getLabel() + " Projects");
        this.getOkButton().setText("Select");
        // Starts disabled; valueChanged enables it once exactly one row is selected.
        this.setOkEnabled(false);
        this.table = ColumnModel.create(source.getProjects(), true);
        final SortableTable dataTable = SortableTable.create(this.table);
        dataTable.getSelectionModel().addListSelectionListener(this);
        TableHelper.setDefaultAction(dataTable, this.getActionButton(), null);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        this.setOkEnabled(this.table.getTable().getSelectedRowCount() == 1);
    }

    @NotNull
    @Override
    protected JComponent buildPanel() {
        final JComponent content = ScrollPaneFactory.create(this.table.getTable(), 3, 5, 150, 350);
        if (content == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return content;
    }

    @Override
    protected void onOpen() {
        super.onOpen();
        // Loading starts when the dialog opens, not in the constructor, and runs through the
        // host's submit.
        this.host.submit(new ProviderListLoader(this.account, this, this.parent, this.source));
    }

    public String getSelectedProject() {
        // Expects exactly one selected row, which matches the condition that enables Select.
        final Object selectedItem = Assert.nonNull(TableSelections.getSingleSelectedItem(this.table.getTable()));
        return this.source.formatSelection(selectedItem, this.account);
    }

    public void setProjects(List projects) {
        EdtGuard.assertOnEdt();
        this.table.setRows(projects);
        if (projects.size() > 0) {
            // Selecting row 0 fires valueChanged, which enables Select; an empty list leaves it
            // disabled.
            this.table.getTable().getSelectionModel().setSelectionInterval(0, 0);
        }
    }

    public void selectFirst() {
        this.close(1);
    }
}

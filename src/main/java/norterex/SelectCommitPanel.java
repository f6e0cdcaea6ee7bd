/*
 * Dialog panel listing commits in a single-selection table and exposing the chosen row. The action
 * button, named Select, starts disabled and is enabled only while exactly one row is selected, and
 * the table's default action is tied to that button.
 */
package norterex;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectCommitPanel
        extends AbstractSettingsPanel
        implements ListSelectionListener
{
    private final ColumnModel table;

    public SelectCommitPanel(List c, DateFormatProvider dateFormatProvider, boolean globalGraphStyle){
        this.table = CommitFormatter.createTable(new SelectedCommitMapper(this), dateFormatProvider, globalGraphStyle);
        table.setRows(c);
        BaseTable baseTable = table.getTable();
        // 0 is ListSelectionModel.SINGLE_SELECTION, so at most one row can be selected.
        baseTable.setSelectionMode(0);
        TableHelper.setDefaultAction(baseTable, getActionButton(), null);
        setTitle("Select Commit");
        getActionButton().setName("Select");
        getActionButton().setBaseEnabled(false);
        // The listener is added before row 0 is selected, so that initial selection updates the
        // button state.
        baseTable.getSelectionModel().addListSelectionListener(this);
        TableSelections.selectRow(baseTable,0);
    }

    public void valueChanged(ListSelectionEvent event){
        getActionButton().setBaseEnabled(table.getTable().getSelectedRowCount() == 1);
    }

    @Override
    protected JComponent buildPanel(){
        PopupScrollPane scrollPane = ScrollPaneFactory.create(table.getTable());
        if(scrollPane == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else{
            return scrollPane;
        }
    }

    /**
     * Returns the single selected row item, cast to RefLabelIcon.
     */
    public RefLabelIcon getSelectedCommit(){
        return (RefLabelIcon)TableSelections.getSingleSelectedItem(this.table.getTable());
    }
}

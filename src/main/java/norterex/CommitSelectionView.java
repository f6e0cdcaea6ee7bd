/*
 * View over selectable items, exposing its settings model, editability, selection validity and a
 * handler hook.
 */
package norterex;

import java.util.List;

public interface CommitSelectionView
{
    TableSettings getModel();

    void setEditable(boolean aBoolean);

    boolean isSelectionValid();

    List getSelectedItems();

    void setHandler(LogRoots handler);
}

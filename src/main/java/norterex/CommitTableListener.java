/*
 * On each table model change, passes the chooser's current model and the fixed branch commit to
 * the highlighter, then rebuilds its faded set. setBranch has to run before refresh so that
 * refresh sees the branch.
 */
package norterex;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

final class CommitTableListener implements TableModelListener {

    final CommitHighlighter highlighter;
    final ChooserPresenter view;
    final CommitId branch;

    CommitTableListener(CommitHighlighter highlighter, ChooserPresenter view,
            CommitId branch) {
        this.highlighter = highlighter;
        this.view = view;
        this.branch = branch;
    }

    public void tableChanged(TableModelEvent event) {
        highlighter.setBranch(view.getModel(), branch);
        highlighter.refresh();
    }
}

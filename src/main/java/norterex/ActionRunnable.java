/*
 * Action that opens a dialog for one table, built with the settings object taken from the view
 * factory, and removes that table from those settings only after the dialog is shown and then
 * confirmed. The table, factory and parent window are fixed at construction and must all be
 * non-null.
 */
package norterex;

/**
 * Opens the table columns dialog for a table whose layout the factory's view model stores.
 */
final class ActionRunnable
        extends BaseAction
{
    private final BaseTable task;
    private final CommitViewFactory factory;
    private final ParentWindow context;

    public ActionRunnable(BaseTable viewTask, CommitViewFactory commitViewFactory, ParentWindow parentWindow){
        if(viewTask == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(commitViewFactory == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if(parentWindow == null){
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        else{
            this.task = viewTask;
            this.factory = commitViewFactory;
            this.context = parentWindow;
        }
    }

    @Override
    public void doAction(){
        TableSettings tableSettings = this.factory.getViewModel();
        TaskProgressDialog taskProgressDialog = new TaskProgressDialog(this.task, true, null, tableSettings);
        // Removal needs both checks to pass: showDialog must return true and the dialog must
        // report confirmation. On cancel the settings are left unchanged.
        if(Dialogs.showDialog(taskProgressDialog, this.context)){
            if(taskProgressDialog.isConfirmed()){
                tableSettings.remove(this.task);
            }
        }
    }
}

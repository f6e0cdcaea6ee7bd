/*
 * Action fired on a log double-click that behaves like pressing the rebase dialog's OK button.
 */
package norterex;

class DoubleClickAction
        extends BaseAction
{
    final RebaseDialog dialog;
    final RebaseGraphPanel panel;

    DoubleClickAction(RebaseGraphPanel rebaseGraphPanel, String str, RebaseDialog rebaseDialog){
        super(str);
        this.panel = rebaseGraphPanel;
        this.dialog = rebaseDialog;
    }

    @Override
    public void doAction(){
        // Checking isEnabled first means a double-click does nothing while OK is disabled.
        BaseAction okButton = this.dialog.getButtonPanel().getOkButton();
        if(okButton.isEnabled()){
            okButton.doAction();
        }
    }
}

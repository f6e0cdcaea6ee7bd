/*
 * Selection handler for the graph page that routes its messages only while that page is current. z
 * true sends the text to the dialog's message area and clears the status label; z false shows the
 * text in the status label and clears the dialog message.
 */
package norterex;

class RebaseGraphSelection
        extends RebaseSelector
{
    final RebaseDialog dialog;
    final RebaseGraphPanel graphPanel;

    RebaseGraphSelection(RebaseGraphPanel graphPanel, AuthTypeField authTypeField, ChooserPresenter chooserPresenter, RebaseDialog rebaseDialog){
        super(authTypeField, chooserPresenter);
        this.graphPanel = graphPanel;
        this.dialog = rebaseDialog;
    }

    @Override
    protected void showMessage(boolean z, String str){
        // Messages raised while another page is current are dropped, so they cannot overwrite that
        // page's message.
        if(this.dialog.getCurrentPage() != this.graphPanel){
            return;
        }
        if(z){
            ((RebaseDialog)this.graphPanel.getModel()).setMessage(str, false);
            this.graphPanel.statusLabel.setText(null);
            return;
        }
        this.graphPanel.statusLabel.setText(str);
        ((RebaseDialog)this.graphPanel.getModel()).setMessage((String)null, true);
    }
}

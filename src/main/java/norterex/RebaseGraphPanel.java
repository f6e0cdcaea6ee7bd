/*
 * Wizard page showing the repository's commit log with a Single Commit / Commit Range chooser,
 * used to pick rebase targets. Its package-visible fields are shared with helper classes:
 * RebaseGraphSelection writes statusLabel, RebaseExecutor reads repository, logModel,
 * selectionHandler and singleCommit, and the listeners call updateButtons and the dialog's OK
 * button. createResult is called from RebaseTaskFactory, which the dialog runs on its background
 * worker, and getGraphView later asks the selection handler for the rebase command.
 */
package norterex;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class RebaseGraphPanel
        extends WizardPage
{
    final JLabel statusLabel = new TooltipLabel();
    final ChooserPresenter logModel;
    private final JComponent panel;
    private final AuthTypeField rangeChooser;
    final RebaseSelector selectionHandler;
    final RepositoryNode repository;
    private final ParentWindow context;
    /**
     * True when the page picks one commit to rebase HEAD onto, false when it picks a range to
     * rebase to HEAD, which switches getDescription and updateButtons.
     */
    boolean singleCommit;
    /**
     * Set once the first result has been created; read and written only while holding the panel's
     * monitor.
     */
    private boolean resultDone;

    public RebaseGraphPanel(RepositoryNode repository, ChooserContext chooserContext, RebaseDialog rebaseDialog, ParentWindow parentWindow){
        super("Log Graph", rebaseDialog);
        if(repository == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(chooserContext == null){
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        else if(rebaseDialog == null){
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        else if(parentWindow == null){
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        else{
            this.repository = repository;
            this.context = parentWindow;
            // logModel and rangeChooser must exist before buildPanel, which lays both out, and the
            // selection handler is created after them because it takes both.
            this.logModel = new ChooserPresenter(GraphRequest.fromRepository(repository.toRef()), chooserContext, parentWindow);
            this.rangeChooser = AuthTypeField.create("Rebase", "Single Commit", "Commit Range", true);
            this.panel = buildPanel();
            this.selectionHandler = new RebaseGraphSelection(this, this.rangeChooser, this.logModel, rebaseDialog);
            CommitListPanel aCommitListPanel = this.logModel.getTable();
            // Rows are rendered using the selection handler's state, selection changes refresh the
            // chooser, and a double-click acts as OK.
            aCommitListPanel.setRowRenderer(new RebaseCommitFilter(aCommitListPanel, this.selectionHandler));
            aCommitListPanel.addListSelectionListener2(new GraphSelectionListener(this));
            this.logModel.addListener(new DoubleClickAction(this, "double-click", rebaseDialog));
            // The chooser starts disabled; updateButtons makes it available only once the table
            // has a cursor row.
            this.rangeChooser.setEnabled(false);
        }
    }

    @Override
    public JComponent getComponent(){
        JComponent jComponent = this.panel;
        if(jComponent == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return jComponent;
    }

    @Override
    public String getDescription(){
        return this.singleCommit ? "Select the commit to which the HEAD commits should be rebased." : "Select the commit range which should be rebased to HEAD. The range can be defined by one commit (start) or two commits (start, end).";
    }

    @Override
    public void validateAndRun(){
        // The selection handler can veto moving on; only on approval does the base validation run.
        if(!this.selectionHandler.confirmAddTag(this.context)){
            return;
        }
        super.validateAndRun();
    }

    public void setSingleCommit(boolean b){
        this.singleCommit = b;
        updateButtons();
    }

    /**
     * Synchronized so that of concurrent calls exactly one sees resultDone false and refreshes the
     * log; every later call returns an executor with a null delegate.
     */
    public JobResult createResult() throws BaseException{
        JobResult job2;
        // the log is refreshed only for the first result
        synchronized(this){
            if(!this.resultDone){
                job2 = this.logModel.refreshNow();
            }
            else{
                job2 = null;
            }
            this.resultDone = true;
        }
        return new RebaseExecutor(this, job2);
    }

    public void refreshGraph(){
        this.logModel.invalidate();
    }

    public CommandDefinition getGraphView(RebaseConfiguration rebaseConfiguration){
        if(rebaseConfiguration == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        CommandDefinition aCommandDefinition = this.selectionHandler.createOperation(this.repository, rebaseConfiguration);
        if(aCommandDefinition == null){
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return aCommandDefinition;
    }

    private JComponent buildPanel(){
        MnemonicAssigner aMnemonicAssigner = MnemonicAssigner.create();
        this.rangeChooser.addToPanel(aMnemonicAssigner);
        this.logModel.bindProgress(aMnemonicAssigner);
        // Mnemonics are assigned after both the chooser and the log progress are registered,
        // before the layout is built.
        aMnemonicAssigner.assign();
        // Columns are label, gap, label, gap, fill; rows are stretch, gap, fixed. The log
        // component sits at row 0 spanning all five columns, while the chooser and status label
        // share row 2 at columns 0 and 4.
        FormBuilder aFormBuilder = new FormBuilder();
        aFormBuilder.addLabelColumn();
        aFormBuilder.addGapColumn();
        aFormBuilder.addLabelColumn();
        aFormBuilder.addGapColumn();
        aFormBuilder.addFillColumn();
        aFormBuilder.addStretchRow();
        aFormBuilder.addRowGap();
        aFormBuilder.addRow();
        aFormBuilder.add(this.logModel.createComponent(), 0, 0, 1, 5);
        aFormBuilder.addField(this.rangeChooser, 2, 0);
        aFormBuilder.add(this.statusLabel, 2, 4);
        return aFormBuilder.build();
    }

    /**
     * Single-commit mode hides and disables the chooser. Range mode makes it available only while
     * the table has a cursor item and forces it disabled otherwise; this method never enables it
     * or makes it visible again.
     */
    final void updateButtons(){
        if(this.singleCommit){
            this.rangeChooser.setVisible(false);
            this.rangeChooser.setEnabled(false);
            return;
        }
        boolean z = this.logModel.getTable().getCursorItem() != null;
        this.rangeChooser.setAvailable(z);
        if(!z){
            this.rangeChooser.setEnabled(false);
        }
    }
}

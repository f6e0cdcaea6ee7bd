/*
 * Two-page wizard dialog that chooses what to rebase: a mode page followed by a log graph page.
 * The mode page drives setTreeMode, which hides the graph page in current-branch mode or shows it
 * for single-commit or range selection. buildGraph then loads the graph on a background worker
 * through RebaseTaskFactory. resolveView turns the chosen mode and the repository's rebase
 * configuration into the command to run, taken from RebaseCommitStep in tree mode or from the
 * graph panel otherwise.
 */
package norterex;

final class RebaseDialog
        extends TabbedDialog
{
    private final RepositoryNode repository;
    private final ParentWindow context;
    final RebaseGraphPanel graphPanel;
    private final BackgroundWorker graphWorker;
    private boolean useTree;

    /**
     * changeDetector may be null and is passed on to the mode page. The mode page is added before
     * graphPanel is assigned; it registers its listeners only after picking its initial button, so
     * setTreeMode is not reached while graphPanel is still null.
     */
    public RebaseDialog(RepositoryNode repository, PathChangeDetector changeDetector, ChooserContext chooserContext, ParentWindow parentWindow){
        if(repository == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        else if(chooserContext == null){
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        else if(parentWindow == null){
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        else{
            this.repository = repository;
            this.context = parentWindow;
            addPage(new RebaseModePanel(this, changeDetector));
            this.graphPanel = new RebaseGraphPanel(repository, chooserContext, this, parentWindow);
            addPage(this.graphPanel);
            this.graphWorker = new BackgroundWorker(this, false, Executors.create(chooserContext.getCredentialStore()));
            setTitle(RebaseInfo.getKey());
            getButtonPanel().getOkButton().setName("Rebase");
        }
    }

    @Override
    protected void onIndexChanged(int index){
        // Runs after the base page switch on every index change, so the log model is invalidated
        // each time a page becomes current.
        super.onIndexChanged(index);
        this.graphPanel.refreshGraph();
    }

    /**
     * b selects tree mode, the current branch onto its tracked branch, which hides the graph page.
     * Otherwise the graph page is shown and b2 chooses single-commit rather than range selection.
     */
    void setTreeMode(boolean b, boolean b2){
        this.useTree = b;
        if(b){
            showPage(this.graphPanel, false);
        }
        else{
            showPage(this.graphPanel, true);
            this.graphPanel.setSingleCommit(b2);
        }
    }

    void buildGraph(){
        // Only valid outside tree mode, where the graph page is shown.
        Assert.isTrue(!this.useTree);
        this.graphWorker.execute(CommonTexts.get("Bulding graph"), "Log graph is built.", new RebaseTaskFactory(this, new ProgressContext(this, this.context)));
    }

    public CommandDefinition resolveView(RebaseConfigurationSource rebaseConfigurationSource){
        if(rebaseConfigurationSource == null){
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        RebaseConfiguration rebaseConfiguration = rebaseConfigurationSource.getConfiguration(this.repository);
        if(this.useTree){
            RebaseCommitStep aRebaseCommitStep = RebaseCommitStep.create(this.repository, rebaseConfiguration);
            if(aRebaseCommitStep != null){
                return aRebaseCommitStep;
            }
        }
        else{
            CommandDefinition aCommandDefinition = this.graphPanel.getGraphView(rebaseConfiguration);
            if(aCommandDefinition != null){
                return aCommandDefinition;
            }
        }
        // Reached when the chosen source yields null, including tree mode when
        // RebaseCommitStep.create returns null.
        throw new IllegalStateException("@NotNull method must not return null");
    }
}

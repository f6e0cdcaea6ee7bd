/*
 * Shows two file sides of a repository comparison in a Swing panel, together with a change-count
 * panel, and hands toolbar and menu creation to a CompareTool. The constructor builds the
 * Environment from both sides' paths, the wrapped viewer and the item model. initialize then
 * creates the presenter, registers the panel with the listener registry and loads the sides, and
 * dispose undoes the registration. Subclasses decide readiness, load the sides, supply the core
 * action and report each comparison through addChange. The frame title gets a leading '*' while
 * dirty.
 */
package norterex;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractRepositoryPanel extends BasePanel implements Refreshable, Notifiable, EnabledListener {
    @NotNull
    private final ListenerRegistry listener;
    @NotNull
    private final WindowAccelerators settings;
    @NotNull
    private final FileCache helper;
    @NotNull
    private final ChangeCountPanel changes = new ChangeCountPanel();
    @NotNull
    private final PresenterHolder state;
    @NotNull
    private final ColorScheme options;
    @NotNull
    private final FileSide leftSide;
    @NotNull
    private final FileSide rightSide;
    @NotNull
    private final String title;
    @NotNull
    private final String subtitle;
    @NotNull
    private final Environment view;
    @NotNull
    private final LayoutFactory iconLoader;
    /**
     * Null until initialize creates it, so getToolbar, createMenuBar and dispose rely on
     * initialize having run first.
     */
    private CompareTool presenter;

    protected AbstractRepositoryPanel(@Nullable FileSide left, 
            @Nullable FileSide right, 
            String title, 
            String subtitle, 
            ParentWindow mainWindow, 
            @NotNull DefaultViewer viewer, 
            ItemModel itemModel, 
            WindowAccelerators settings, 
            ListenerRegistry listener, 
            TaskExecutor executor) {
        super(mainWindow);

        leftSide = left;
        rightSide = right;
        this.title = title;
        this.subtitle = subtitle;
        this.settings = settings;
        this.listener = listener;
        
        // The viewer is wrapped in a holder here and read back with a cast when the Environment is
        // built below.
        state = DefaultViewer.wrap(viewer);
        
        options = itemModel.getOptions();
        // Both panes are editable exactly when the item model is, and each side is exportable only
        // when that side has an exporter.
        view = new Environment(new TooltipLabel(left.getPath()), new TooltipLabel(right.getPath()), 
                (DefaultViewer)state.get(), itemModel.getSource(), options, 
                itemModel.isEditable(), itemModel.isEditable(), 
                left.getExporter() != null, right.getExporter() != null, 
                executor);
        
       	helper = new RepositoryAdapter(itemModel);
       	
        iconLoader = LayoutFactory.create();
    }

    /**
     * Ignored while the panel is inactive; otherwise the frame title and the frame's dirty flag
     * are updated together.
     */
    public final void setDirty(boolean dirty) {
        if (!isActive()) {
            return;
        }
        updateTitle(dirty, getFrame());
    }

    /**
     * The save action of the panel tells whether there are unsaved changes.
     */
    public final void setEnabled(boolean dirty) {
        setDirty(dirty);
    }

    @Override
    protected final JComponent createContent() {
        view.getLeftPane().setPreferredSize(new Dimension(300, 400));
        view.getRightPane().setPreferredSize(new Dimension(300, 400));

        final FormBuilder b = new FormBuilder();
        b.addColumnFill();
        b.addGap();
        b.addRowStretchOnResize();
        b.addGap();
        b.addRow();
        b.add(view.getPanel(), 1, 0);
        b.add(changes.getComponent(), 3, 0);

        final JComponent c = b.build();
        // Turns a null layout into an IllegalStateException rather than returning it, keeping the
        // method's non-null contract.
        if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return c;
    }

    @Override
    public final JComponent getToolbar() {
        return presenter.createToolBar();
    }

    @Override
    protected final JMenuBar createMenuBar() {
        final JMenuBar m = presenter.createMenuBar(getFrame());
        if (m == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return m;
    }

    public void notifyChanged() {
        view.refreshAll();
    }

 	@Override
    protected final void initialize() {
        final ManagedFrame f = getFrame();

        updateTitle(false, f);
        MenuStatusTracker.install(f, changes);
        // The presenter is built before super.initialize and initialized after it, and it receives
        // this panel, both sides and a fresh core action from createCore.
        presenter = new CompareTool(getParentWindow(), state, options, this, leftSide, rightSide, subtitle, settings, f, createCore(),
                helper, iconLoader);
 		super.initialize();
      	presenter.init();
        listener.addListener(this);
        setSides(leftSide, rightSide);
    }

    @Override
    public final boolean canClose(boolean force) {
        // Closing is refused until the subclass reports ready, even when force is set.
        if (!isReady()) {
            return false;
        }
        return super.canClose(force);
    }

    @Override
    protected final void dispose() {
        super.dispose();
        listener.removeListener(this);
        presenter.dispose();
    }

    @Override
    protected final void setPresentation(ParentWindow p) {
        // A non-null parent window is adapted through the layout factory before it reaches the
        // base class; null passes through unchanged.
        super.setPresentation(p != null ? iconLoader.adapt(p) : null);
    }

    @NotNull
    public final Environment getView() {
        final Environment e = view;
        if (e == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return e;
    }

    /**
     * No-op until ready; otherwise the same two sides given to the constructor are loaded again.
     */
    public final void refresh() {
        if (!isReady()) {
            return;
        }

        setSides(leftSide, rightSide);
    }

    protected abstract boolean isReady();
    protected abstract void setSides(@NotNull FileSide left, @NotNull FileSide right);
    @NotNull
    protected abstract BaseAction createCore();

   
   /**
    * Compares the change set's left and right lines into a new DiffModel, rebinds the change-count
    * panel to it, clears the dirty mark (only while active, via setDirty) and finally installs the
    * diff in the view.
    */
   protected final void addChange(boolean left, boolean right, @NotNull CompareContents changeSet, @NotNull Environment view) {
       final DiffModel diff = new DiffModel(left, right,
               changeSet.getLeftSource(), changeSet.getRightSource());
       diff.compare(changeSet.getLeftLines(), changeSet.getRightLines());
       
       changes.bindListeners(view, diff);
       
       setDirty(false);
        
       view.setDiff(diff);
   }

    /**
     * For a title "repo", dirty gives "*repo" and clean gives "repo"; the frame's own dirty flag
     * is set to match.
     */
    private void updateTitle(boolean dirty, @NotNull ManagedFrame f) { 	
        f.setTitle(dirty ? '*' + title : title);
        f.setDirty(dirty);
    }

}

/*
 * Builds a JIDE docking area: a workspace holding the main panel, plus one dockable frame for each
 * registered panel model, with named layouts kept in a layout store. Setup runs in order: the
 * constructor configures the docking manager, setMainPanel fills the workspace and opens layout
 * loading, addPanel registers frames, and loadLayout closes loading and shows a layout. showLayout
 * saves the outgoing layout as text before it switches, then notifies layout listeners.
 * showWaitCursor and restoreCursor work as a pair on shared fields. A static block sets title-pane
 * look-and-feel defaults once, when the class loads.
 */
package norterex;

import com.jidesoft.docking.DefaultDockingManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockableHolderPanel;
import com.jidesoft.docking.Workspace;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.plaf.DockableFrameUI;
import com.jidesoft.plaf.basic.BasicDockableFrameTitlePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class DockingPanel
{
    private static final AppLogger LOG = LoggerFactory.getLogger("sc.dockingManager");

    /**
     * Client-property key under which each frame carries its panel model. As a private object it
     * has its own identity, so it cannot equal any other property key.
     */
    private static final Object FRAME_KEY = new Object();

    /**
     * Null until the first showLayout; dispose reads it, so a layout must have been shown first.
     */
    private DockingLayout currentLayout;

    /**
     * Targets of the pending wait cursor; restoreCursor clears them back to null.
     */
    private String[] savedCursorTargets;

    private final DockingLayouts layoutStore;
    private final FocusTracker host;
    /**
     * Fired with this panel after every layout switch in showLayout.
     */
    private final ObjectListenerList layoutListeners;
    private final DockableHolderPanel holderPanel;
    private final LayoutModel settings;
    /**
     * Either the holder panel itself or, on macOS, the opaque panel wrapping it.
     */
    private final JComponent rootComponent;
    private final DefaultDockingManager dockingManager;
    /**
     * Frame keys mapped to their panel models. addPanel asserts that each key is added only once.
     */
    private final Map frames = new HashMap();

    private Cursor savedCursor;
    /**
     * Set by setMainPanel and null before it; both cursor methods use it.
     */
    private JComponent workspaceComponent;

    public DockingPanel(JobContext jobHost, FocusTracker host, LayoutModel settings, DockingLayouts layoutStore)
    {
        if (jobHost == null)
            throw new IllegalArgumentException("jobHost");

        if (host == null)
            throw new IllegalArgumentException("host");

        if (layoutStore == null)
            throw new IllegalArgumentException("layoutStore");

        this.layoutListeners = new ObjectListenerList();
        this.host = host;
        this.settings = settings;
        this.layoutStore = layoutStore;
        this.holderPanel = new DockableHolderPanel(jobHost);
        // The cast assumes the holder panel creates a DefaultDockingManager.
        this.dockingManager = (DefaultDockingManager) this.holderPanel.getDockingManager();
        // Frames cannot be floated.
        this.dockingManager.setFloatable(false);
        this.dockingManager.setOutlineMode(0);
        this.dockingManager.setDoubleClickAction(1);

        JComponent rootComponent = this.holderPanel;

        if (Platform.isMacOs())
        {
            // on macOS the holder panel is wrapped into an opaque panel
            this.holderPanel.setOpaque(false);

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(this.holderPanel, BorderLayout.CENTER);
            // The wrapper paints the background that the now transparent holder panel does not.
            panel.setOpaque(true);

            rootComponent = panel;
        }

        this.rootComponent = rootComponent;
    }

    public FocusTracker getHost()
    {
        return this.host;
    }

    public DockingLayouts getLayoutStore()
    {
        DockingLayouts layoutStore = this.layoutStore;

        if (layoutStore == null)
            throw new IllegalStateException();

        return layoutStore;
    }

    public JComponent getRootComponent()
    {
        return this.rootComponent;
    }

    /**
     * setMainPanel must have run first. The cursor and targets are saved so that
     * restoreCursor can undo exactly this call. Each target must be a key registered through
     * addPanel.
     */
    public void showWaitCursor(String... targets)
    {
        // Calls must alternate with restoreCursor; a second call first would save the wait cursor
        // itself as the cursor to restore.
        this.savedCursor = this.workspaceComponent.getCursor();
        LOG.debug("setting wait cursor (last cursor = " + ObjectNames.describe(this.savedCursor) + ", dm = " + ObjectNames.describe(this) + ")");

        this.savedCursorTargets = targets;

        applyCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR), this.savedCursorTargets);
    }

    /**
     * When the key resolves to the layout already shown, nothing happens and no listener fires.
     * Otherwise the outgoing layout's text is saved, the store's current key is updated, and the
     * new layout is applied from its text or, when it has none, from the store's bytes for that
     * key.
     */
    public void showLayout(String key)
    {
        if (key == null)
            throw new IllegalArgumentException("key");

        DockingLayout layout = this.layoutStore.getLayout(key);

        // Layouts are compared by identity, as the store returns them.
        if (layout == this.currentLayout)
            return;

        if (this.currentLayout != null)
            this.currentLayout.setLayoutString(getLayoutData());

        this.currentLayout = layout;
        this.layoutStore.setCurrentLayout(key);

        String layoutString = this.currentLayout.getLayoutString();

        if (layoutString != null)
        {
            this.dockingManager.setLayoutRawData(LayoutCodec.toBytes(layoutString));
            this.layoutListeners.fire(this);
        }
        else
        {
            byte[] layoutBytes = this.layoutStore.getLayoutBytes(key);

            // With neither text nor bytes, the manager keeps whatever arrangement it already
            // shows.
            if (layoutBytes != null)
                loadInitialLayout(layoutBytes);

            this.layoutListeners.fire(this);
        }
    }

    public DockingLayout getCurrentLayout()
    {
        return this.currentLayout;
    }

    public void dispose()
    {
        // Saves the shown layout before the manager is torn down; fails if showLayout never ran.
        this.currentLayout.setLayoutString(getLayoutData());
        this.dockingManager.dispose();
    }

    /**
     * Must run before loadLayout, because beginLoadLayoutData here opens the load phase that
     * loadLayout closes. The cursor methods also need workspaceComponent set here.
     */
    public void setMainPanel(JComponent component, Component defaultFocusComponent)
    {
        this.workspaceComponent = component;

        Workspace workspace = this.dockingManager.getWorkspace();
        workspace.add(component);

        if (defaultFocusComponent != null)
            workspace.setDefaultFocusComponent(defaultFocusComponent);

        UiUtils.fixSizeToPreferred(workspace);

        this.dockingManager.beginLoadLayoutData();
    }

    public void addPanel(DockablePanelModel item, int side, int index)
    {
        if (item == null)
            throw new IllegalArgumentException("item");

        // The model's dockable key name serves as the frame key.
        addPanel(item, item.getDockableKey().getName(), side, index);
    }

    public void addPanel(DockablePanelModel item, String key, int side, int index)
    {
        //noinspection ConstantConditions
        if (item == null)
            throw new IllegalArgumentException("item");

        //noinspection ConstantConditions
        if (key == null)
            throw new IllegalArgumentException("key");

        // Each key may be registered once; a duplicate fails the assertion before anything is
        // changed.
        Assert.isTrue(!this.frames.containsKey(key));

        this.frames.put(key, item);

        DockableFrame dockableFrame = new DockableFrame(new DockableContent());
        dockableFrame.setKey(key);
        dockableFrame.setContentPane(item.getComponent());
        dockableFrame.setTitle(item.getTitle());
        // One model title serves as the frame, tab and side title; TabTitleSync later keeps the
        // tab and side titles current.
        dockableFrame.setTabTitle(item.getTitle());
        dockableFrame.setSideTitle(item.getTitle());
        dockableFrame.setToolTipText(null);
        dockableFrame.getContext().setInitMode(4);
        dockableFrame.getContext().setInitSide(side);
        // The initial side and index come from the caller and take effect when a layout places the
        // frame.
        dockableFrame.getContext().setInitIndex(index);
        dockableFrame.setShowContextMenu(false);
        dockableFrame.setAvailableButtons(0);
        // Lets activateFrame get from a frame found by key back to its model.
        dockableFrame.putClientProperty(FRAME_KEY, item);

        // A model's own toolbar is reused with its separator flag cleared; without one, a
        // text-less toolbar is created under the frame key.
        ToolBarBuilder toolBar = item.getContainer();

        if (toolBar != null)
            toolBar.setSeparator(false);
        else
            toolBar = ToolBarBuilder.create(key, ToolButtonFactory.instanceWithoutText);

        // The autohide, maximize and close actions are appended in this order after any buttons
        // the model already has.
        toolBar.addItem(new AutohideFrameAction(dockableFrame));
        toolBar.addItem(new MaximizeFrameAction(dockableFrame));
        toolBar.addItem(new CloseFrameAction(dockableFrame));

        DockableFrameBinder.bind(dockableFrame, item, this.host, toolBar.getComponent(), this.settings);
        item.addPropertyChangeListener(new TabTitleSync(this, item, dockableFrame));
        UiUtils.fixSizeToPreferred(dockableFrame);
        this.dockingManager.addFrame(dockableFrame);

        // Only title-pane children of the frame get the click handler for this model.
        for (Component component : dockableFrame.getComponents())
        {
            if (component instanceof BasicDockableFrameTitlePane)
                component.addMouseListener(new ClickHandler(this, item));
        }
    }

    /**
     * Restores the layout the store last recorded as current. initialLayout is used only when none
     * is recorded. loadLayoutData ends the load phase begun in setMainPanel.
     */
    public void loadLayout(String initialLayout)
    {
        if (initialLayout == null)
            throw new IllegalArgumentException("initialLayout");

        // Read before loadLayoutData and showLayout run, which can change the store's current key.
        String oldLayout = this.layoutStore.getCurrentLayout();
        this.dockingManager.loadLayoutData();
        UiUtils.fixSizeToPreferred(this.holderPanel);

        this.showLayout(oldLayout != null ? oldLayout : initialLayout);
    }

    /**
     * Asserts that a showWaitCursor is pending, puts back the saved cursor on the same targets,
     * then clears both fields, so a second call fails the assertions.
     */
    public void restoreCursor()
    {
        LOG.debug("setting default cursor (last cursor = " + ObjectNames.describe(this.savedCursor) + ", dm = " + ObjectNames.describe(this) + ")");
        Assert.notNull(this.savedCursor);
        Assert.notNull(this.savedCursorTargets);

        applyCursor(this.savedCursor, this.savedCursorTargets);

        this.savedCursor = null;
        this.savedCursorTargets = null;
    }

    /**
     * Resets the shown layout to the store's bytes for its key and saves the result as its text.
     * If the store has no bytes it does nothing, and listeners are not fired in either case.
     */
    public void reloadCurrentLayout()
    {
        String key = this.layoutStore.findLayoutKey(this.currentLayout);
        byte[] layout = this.layoutStore.getLayoutBytes(key);

        if (layout == null)
            return;

        loadInitialLayout(layout);
        this.currentLayout.setLayoutString(getLayoutData());
    }

    public void addLayoutListener(ValueListener listener)
    {
        this.layoutListeners.addListener(listener);
    }

    public SearchBarPanel createFileView(String menuId, FilterTreePanel panel, JComponent statusBar)
    {
        if (menuId == null)
            throw new IllegalArgumentException("menuId");

        if (panel == null)
            throw new IllegalArgumentException("panel");

        return TreeUtils.createFileView(menuId, panel, this.settings, statusBar, this.host);
    }

    public void activateFrame(String key)
    {
        if (key == null)
            throw new IllegalArgumentException("key");

        // Runs before the lookup, whether or not the key names a frame.
        this.dockingManager.restoreFrame();

        DockableFrame frame = this.dockingManager.getFrame(key);

        if (frame != null)
        {
            this.dockingManager.activateFrame(key);
            Object item = frame.getClientProperty(FRAME_KEY);

            if (item instanceof DockablePanelModel)
                focusFirstComponent((DockablePanelModel) item);
        }
        else
        {
            // A key with no frame is handed to the host instead.
            this.host.setCurrent(key);
        }
    }

    public BaseAction createMenuModel()
    {
        return new MaximizeToggleAction(this.host, this.dockingManager);
    }

    /**
     * Loads layout XML from the bytes and resets the manager to it. Parser and I/O errors are only
     * logged, so callers carry on as if the load succeeded.
     */
    private void loadInitialLayout(byte[] layout)
    {
        try
        {
            this.dockingManager.loadInitialLayout(new ByteArrayInputStream(layout));
            this.dockingManager.resetToDefault();
        }
        catch (ParserConfigurationException e)
        {
            LOG.error(e.getMessage(), e);
        }
        catch (SAXException e)
        {
            LOG.error(e.getMessage(), e);
        }
        catch (IOException e)
        {
            LOG.error(e.getMessage(), e);
        }
    }

    private String getLayoutData()
    {
        // Counterpart of LayoutCodec.toBytes in showLayout; the text form is what DockingLayout
        // stores.
        return LayoutCodec.toText(this.dockingManager.getLayoutRawData());
    }

    /**
     * Applies the cursor to the workspace and to the component of each target panel; an
     * unregistered target yields null from frames and throws NullPointerException.
     */
    private void applyCursor(Cursor cursor, String[] targets)
    {
        this.workspaceComponent.setCursor(cursor);

        for (String target : targets)
        {
            DockablePanelModel item = (DockablePanelModel) this.frames.get(target);
            item.getComponent().setCursor(cursor);
        }
    }

    /**
     * Cuts a 10 by 10 region from the source at offsets 0 and column, then paints it at 3,3 in a
     * transparent 16 by 16 image, leaving a 3-pixel margin on each side (3 + 10 + 3 = 16).
     */
    private static ImageIcon createTitleIcon(ImageIcon source, int column)
    {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();

        try
        {
            IconsFactory.getIcon(null, source, 0, column, 10, 10).paintIcon(null, g, 3, 3);
        }
        finally
        {
            // Releases the graphics even if painting throws.
            g.dispose();
        }

        return new ImageIcon(image);
    }

    static void focusFirstComponent(DockablePanelModel item)
    {
        if (item == null)
            throw new IllegalArgumentException("item");

        // Fails if the key's component collection is empty or if its first element is not a
        // JComponent.
        UiUtils.requestFocusFor((JComponent) item.getDockableKey().getComponents().iterator().next());
    }

    /**
     * Runs once at class load and writes into the current look-and-feel defaults, so it affects
     * frames created from then on.
     */
    static
    {
        UIDefaults istdDefaults = UIManager.getLookAndFeelDefaults();
        // The painter draws nothing for title panes, so title panes get no theme background.
        istdDefaults.put("Theme.painter", new NoTitlePainter());

        ImageIcon controlsIcon = IconsFactory.getImageIcon(DockableFrameUI.class, "vsnet/icons/title_buttons_windows.gif");

        istdDefaults.put("DockableFrameTitlePane.margin", new Insets(0, 0, 0, 0));
        // The eight button icons use offsets 0 to 70, in steps of 10, of the same source image.
        istdDefaults.put("DockableFrameTitlePane.hideIcon", createTitleIcon(controlsIcon, 0));
        istdDefaults.put("DockableFrameTitlePane.unfloatIcon", createTitleIcon(controlsIcon, 10));
        istdDefaults.put("DockableFrameTitlePane.floatIcon", createTitleIcon(controlsIcon, 20));
        istdDefaults.put("DockableFrameTitlePane.autohideIcon", createTitleIcon(controlsIcon, 30));
        istdDefaults.put("DockableFrameTitlePane.stopAutohideIcon", createTitleIcon(controlsIcon, 40));
        istdDefaults.put("DockableFrameTitlePane.hideAutohideIcon", createTitleIcon(controlsIcon, 50));
        istdDefaults.put("DockableFrameTitlePane.maximizeIcon", createTitleIcon(controlsIcon, 60));
        istdDefaults.put("DockableFrameTitlePane.restoreIcon", createTitleIcon(controlsIcon, 70));

        // Active and inactive titles share the control text color, so the title color does not
        // change with focus.
        final Color fg = istdDefaults.getColor("controlText");
        istdDefaults.put("DockableFrame.border", SimpleInternalFrame.frameBorder);

        if (Platform.isMacOs())
            istdDefaults.put("DockableFrame.background", UIManager.getColor("Panel.background"));

        istdDefaults.put("DockableFrame.titleBorder", UiUtils.emptyBorder);
        istdDefaults.put("DockableFrame.activeTitleForeground", fg);
        istdDefaults.put("DockableFrame.inactiveTitleForeground", fg);
        istdDefaults.put("DockableFrameTitlePane.showIcon", Boolean.FALSE);
        istdDefaults.put("DockableFrameTitlePane.titleBarComponent", Boolean.TRUE);
        UIManager.put("jidesoft.extendsionInstalled", Boolean.TRUE);
        // JIDE split dividers take the standard Swing split pane divider size.
        UIManager.put("JideSplitPane.dividerSize", new Integer(UIManager.getInt("SplitPane.dividerSize")));
    }

}

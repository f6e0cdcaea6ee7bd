/*
 * Holds the view model of one docked panel: its title and tab title, the wrapped content
 * component, the focus group key that identifies it, a toolbar builder and an active flag. Title
 * and tab title changes are broadcast to PropertyChangeListeners under the property names title
 * and tabTitle.
 */
package norterex;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class DockablePanelModel {
    private final PropertyChangeSupport changeSupport;
    private String title;
    private final ToolBarBuilder container;
    private final JComponent component;
    private boolean active;
    private final FocusGroup dockable;
    private String tabTitle;

    
    public DockablePanelModel(String title, JComponent component, FocusGroup dockableKey, ToolBarBuilder container) {
        this.title = title;
        this.tabTitle = title;
        // getComponent returns the result of OpaquePanel.wrap, not necessarily the component
        // passed in.
        this.component = OpaquePanel.wrap(component);
        dockable = dockableKey;
        this.container = container;
        changeSupport = new PropertyChangeSupport(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        String oldValue = this.title;
        this.title = value;
        // Fires only when Comparisons.equal finds the old and new title different; setting the
        // same title again sends no event.
        if (!Comparisons.equal(value, oldValue)) {
            changeSupport.firePropertyChange("title", oldValue, value);
        }
    }

    public void addPropertyChangeListener(@NotNull PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        String oldValue = this.tabTitle;
        this.tabTitle = tabTitle;
        // Same rule as setTitle, but under the property name tabTitle, which TitleChangeListener
        // ignores.
        if (!Comparisons.equal(tabTitle, oldValue)) {
            changeSupport.firePropertyChange("tabTitle", oldValue, tabTitle);
        }
    }

    public JComponent getComponent() {
        return component;
    }

    public FocusGroup getDockableKey() {
        return dockable;
    }

    public ToolBarBuilder getContainer() {
        return container;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

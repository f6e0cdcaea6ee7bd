/*
 * A panel that stacks a FrameTitlePane above a content component, with a shadow border unless the
 * clean style is on. Selecting the frame updates the title pane and fires a "selected" property
 * change. Clicking the title requests focus for the content.
 */
package norterex;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleInternalFrame extends JPanel {
    /**
     * Read once at class load from the q.internalFrame.cleanStyle property, defaulting to whether
     * the platform is modern. FrameTitlePane also reads this flag.
     */
    public static final boolean cleanStyle = StringUtils2.booleanProperty("q.internalFrame.cleanStyle", Platform.isModernPlatform());
    private static final Border emptyBorder = new EmptyBorder(0, 0, 0, 0);
    public static final Border frameBorder = cleanStyle ? emptyBorder : new ShadowBorder();
    private final FrameTitlePane titlePane;
    private final JComponent content;

    public SimpleInternalFrame(@NotNull String title, @Nullable JComponent titleComponent, @NotNull JComponent content, LayoutModel layoutModel) {
        this(null, title, titleComponent, content, layoutModel);
    }

    private SimpleInternalFrame(Icon icon, @NotNull String title, @Nullable JComponent titleComponent, @NotNull JComponent content, LayoutModel layoutModel) {
        this.content = content;
        this.titlePane = new FrameTitlePane(icon, title, titleComponent, layoutModel);
        TableLayoutBuilder l = new TableLayoutBuilder(this);
        l.addColumnStretchOnResize();
        l.addRowIfRequired();
        l.addRowStretchOnResize();
        l.add(titlePane.getPanel(), 0, 0);
        l.add(content, 1, 0);
        setBorder(frameBorder);
        titlePane.refresh();
        titlePane.getPanel().addMouseListener(new TitleClickListener(this, content));
        // The frame itself is not focusable; focus reaches the content through the title click
        // listener.
        setFocusable(false);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // The JPanel constructor calls updateUI before titlePane is assigned, so the null check is
        // required.
        if (titlePane != null) {
            titlePane.refresh();
        }
    }

    public void setSelected(boolean value) {
        // The old value is read before the change so that listeners see the real transition.
        // firePropertyChange sends no event when the old and new values are equal.
        boolean oldValue = titlePane.isSelected();
        titlePane.setSelected(value);
        titlePane.refresh();
        firePropertyChange("selected", oldValue, value);
    }

    public void setTitle(String value) {
        titlePane.setTitle(value);
    }

}

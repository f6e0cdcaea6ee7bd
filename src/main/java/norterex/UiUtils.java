/*
 * Static Swing and AWT helpers for placing windows on screens, rectangle arithmetic, focus,
 * component sizing, key bindings, clipboard access and HTML panes. The placement helpers chain
 * together: keepInDisplay finds the screen under the centre of the bounds with screenBoundsAt,
 * then moves the bounds onto it with clampInside. The focus helpers share findFocusable, which
 * walks the component tree. Methods that call EdtGuard.check do so before any other work.
 */
package norterex;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTMLEditorKit;

import org.jetbrains.annotations.NotNull;

public final class UiUtils {

  /**
   * One shared border with zero insets on every side.
   */
  public static final EmptyBorder emptyBorder = new EmptyBorder(0, 0, 0, 0);

  private UiUtils() {
  }


  /**
   * Centres on the screen of the component's own graphics configuration. If the component has
   * none, it uses the local environment's maximum window bounds.
   */
  public static void centerOnDisplay(Component window) {
    Rectangle screenBounds;

    if (window.getGraphicsConfiguration() != null) {
      screenBounds = window.getGraphicsConfiguration().getBounds();
    } else {
      screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }
    centerIn(window, screenBounds);
  }

  public static void centerIn(Component window, Rectangle screenBounds) {
    Dimension size = window.getSize();
    if (size.width <= 0) {
      // happens if frame wasn't yet shown
      size = window.getPreferredSize();
    }
    window.setLocation(centeredOrigin(size, screenBounds));
  }

  /**
   * Centres horizontally but places the top at one third of the free height. For example, a
   * 400x300 size in (0, 0, 1000, 900) gives x = 600/2 = 300 and y = 600/3 = 200. A size larger
   * than fitInto gives a negative offset.
   */
  public static Point centeredOrigin(Dimension size, Rectangle fitInto) {
    int x = (fitInto.width - size.width) / 2 + fitInto.x;
    int y = (fitInto.height - size.height) / 3 + fitInto.y;

    return new Point(x, y);
  }

  /**
   * Keep bounds in the display showing their center. If bounds are off it moves them by the minimum;
   * bounds larger than the display stay as they are.
   */
  public static Rectangle keepInDisplay(Rectangle bounds) {
    return keepInDisplay(bounds, centerOf(bounds));
  }


  /**
   * Moves inner the least distance needed to fit inside outer and keeps its size. For example,
   * inner (90, 10, 20, 20) in outer (0, 0, 100, 100) gives x = min(110, 100) - 20 = 80, so the
   * result is (80, 10). The left and top are enforced last, so an inner larger than outer ends up
   * aligned to outer's origin. When nothing moves, the same instance is returned; otherwise a new
   * Rectangle is created.
   */
  public static Rectangle clampInside(Rectangle inner, Rectangle outer) {
    int ix = inner.x;
    int iy = inner.y;

    ix = Math.min(ix + inner.width, outer.x + outer.width) - inner.width;
    iy = Math.min(iy + inner.height, outer.y + outer.height) - inner.height;

    ix = Math.max(ix, outer.x);
    iy = Math.max(iy, outer.y);
    if (ix != inner.x || iy != inner.y) {
      inner = new Rectangle(ix, iy, inner.width, inner.height);
    }

    return inner;
  }

  /**
   * Changes point in place. The upper limit for each coordinate is bounds.x + bounds.width (or y +
   * height), one past the last covered pixel.
   */
  public static void clampPoint(Point point, Rectangle bounds) {
    point.x = Ranges.clamp(bounds.x, point.x, bounds.x + bounds.width);
    point.y = Ranges.clamp(bounds.y, point.y, bounds.y + bounds.height);
  }

  /**
   * Only toInclude is changed: it grows to cover both the top-left and the bottom-right corner of
   * bounds.
   */
  public static void expandToInclude(Rectangle bounds, Rectangle toInclude) {
    includePoint(bounds.x, bounds.y, toInclude);
    includePoint(bounds.x + bounds.width, bounds.y + bounds.height, toInclude);
  }

  /**
   * Grows bounds in place so that the point lies on or within its edges. For example, bounds (10,
   * 10, 5, 5) and x = 2 give width 5 + 8 = 13 and x = 2. A point that is already inside changes
   * nothing.
   */
  public static void includePoint(int x, int y, Rectangle bounds) {
    if (x < bounds.x) {
      bounds.width += bounds.x - x;
      bounds.x = x;
    } else if (x > bounds.x + bounds.width) {
      bounds.width = x - bounds.x;
    }
    if (y < bounds.y) {
      bounds.height += bounds.y - y;
      bounds.y = y;
    } else if (y > bounds.y + bounds.height) {
      bounds.height = y - bounds.y;
    }
  }

  /**
   * Walks up from c to the top of the tree. At each level it fronts an internal frame, or selects
   * in a tabbed pane or CardPanel the child that leads to c. A null c returns at once.
   */
  public static void bringToFront(Component c) {
    EdtGuard.check();

    if (c == null) {
      return;
    }
    Component par = c.getParent();
    while (par != null) {
      if (par instanceof JInternalFrame) {
        ((JInternalFrame)par).toFront();
      } else if (par instanceof JTabbedPane) {
        ((JTabbedPane)par).setSelectedComponent(c);
      } else if (par instanceof CardPanel) {
        ((CardPanel)par).select(c);
      }
      c = par;
      par = c.getParent();
    }
  }

  /**
   * Packs the window but never lets cap shrink. If cap was 400x300 before and 350x300 after the
   * pack, the window is widened by 50 and validated again. Growth caused by the pack is kept.
   */
  public static void packPreservingSize(Window window, Component cap) {
    EdtGuard.check();

    Dimension sizeBefore = cap.getSize();
    AppLogger logger = LoggerFactory.getLogger("q.ui");
    if (logger.isDebugEnabled()) {
      logger.debug("size before pack: " + sizeBefore);
    }
    window.pack();
    Dimension sizeAfter = cap.getSize();
    if (logger.isDebugEnabled()) {
      logger.debug("size after pack: " + sizeAfter);
    }
    int dh = Math.max(sizeBefore.height - sizeAfter.height, 0);
    int dw = Math.max(sizeBefore.width - sizeAfter.width, 0);
    if (dh != 0 || dw != 0) {
      window.setSize(window.getWidth() + dw, window.getHeight() + dh);
      window.validate();
    }
  }

  public static JComponent findFocusTarget(JComponent component) {
    return findFocusable(component, false);
  }

  /**
   * Searches the direct children in order, each depth-first, and returns the first match. Children
   * that are not JComponents are skipped.
   */
  public static JComponent findFocusableIn(Container container) {
    for (Component kid : container.getComponents()) {
      if (kid instanceof JComponent) {
        JComponent focusTarget = findFocusable((JComponent)kid, false);
        if (focusTarget != null) {
          return focusTarget;
        }
      }
    }
    return null;
  }


  /**
   * Passes true to findFocusable, so a read-only text component can also receive focus.
   */
  public static void requestFocusFor(JComponent panel) {
    JComponent toFocus = findFocusable(panel, true);
    if (toFocus != null) {
      toFocus.requestFocusInWindow();
    }
  }


  /**
   * Does nothing when the target already owns focus. Otherwise the request is queued on the event
   * queue, so it runs after events that are already pending.
   */
  public static void focusLater(JComponent component) {
    JComponent focusable = findFocusable(component, false);
    if (focusable != null) {
      if (!focusable.isFocusOwner()) {
        SwingUtilities.invokeLater(new FocusRequester(focusable));
      }
    }
  }

  /**
   * A null item gives null, a TextProvider supplies its own text, and anything else goes through
   * String.valueOf.
   */
  public static String textOf(Object listItem) {
    return listItem == null ? null
           : listItem instanceof TextProvider ? ((TextProvider)listItem).text()
             : String.valueOf(listItem);
  }

  public static Icon iconOf(Object value) {
    if (value instanceof IconProvider) {
      return ((IconProvider)value).getIcon();
    } else if (value instanceof Icon) {
      return (Icon)value;
    } else {
      return null;
    }
  }

  /**
   * Returns the nearest Window ancestor, or null when the component is not inside a window.
   */
  public static Window getWindow(JComponent component) {
    Component parent = component.getParent();
    while (parent != null) {
      if (parent instanceof Window) {
        return (Window)parent;
      }
      parent = parent.getParent();
    }
    return null;
  }


  /**
   * Fixes the JComponent's size to its preferred dimension by setting minimum and preferred sizes.
   */
  public static void fixSizeToPreferred(JComponent component) {
    fixSize(component, component.getPreferredSize());
  }

  /**
   * Fixes the JComponent's size to the given dimension by setting minimum and preferred sizes.
   */
  public static void fixSize(JComponent component, Dimension dimension) {
    // The same Dimension object becomes both the minimum and the preferred size.
    setSizeRange(component, dimension, dimension);
  }

  /**
   * Sets the JComponent's minimum and preferred sizes.
   */
  public static void setSizeRange(@NotNull JComponent component, @NotNull Dimension minimum, @NotNull Dimension preferred) {
    // The preferred size must be at least the minimum in both dimensions. The maximum size is left
    // unchanged.
    Assert.isTrue(preferred.width >= minimum.width);
    Assert.isTrue(preferred.height >= minimum.height);
    component.setMinimumSize(minimum);
    component.setPreferredSize(preferred);
  }

  /**
   * Measures the preferred size with the given text, fixes the label to that size, then restores
   * the old text in finally. The label therefore keeps room for text it is not showing.
   */
  public static void sizeForText(JLabel label, String text) {
    String oldText = label.getText();
    try {
      label.setText(text);
      fixSize(label, label.getPreferredSize());
    } finally {
      label.setText(oldText);
    }
  }

  //
  // Images
  //

  /**
   * @param path the path is interpreted relative to this class.
   */
  public static ImageIcon loadIcon(String path) {
    // Class.getResource resolves a path without a leading slash against this class's package.
    final URL resource = UiUtils.class.getResource(path);
    if (resource == null) {
      throw new MissingResourceException("Can't create URL (" + path + ")", "", path);
    }
    return new ImageIcon(resource);
  }


  /**
   * Draws the colour into a 1x1 RGB image and reads the pixel back, so the result is what that
   * image stores. The alpha is dropped and the returned Color is opaque. When the platform needs
   * no normalization, the same instance is returned.
   */
  public static Color normalizeColor(Color color) {
    if (!Platform.needsColorNormalization()) {
      return color;
    }

    BufferedImage canvas = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    try {
      Graphics g = canvas.getGraphics();
      try {
        g.setColor(color);
        g.fillRect(0, 0, 1, 1);
      } finally {
        g.dispose();
      }
      int normalizedRgb = canvas.getRGB(0, 0);
      return new Color(normalizedRgb);
    } finally {
      canvas.flush();
    }
  }


  /**
   * With two or more raster screens, returns the full bounds of the first screen containing the
   * point, or of the first screen if none does. With fewer, returns the environment's maximum
   * window bounds, which exclude system areas such as taskbars.
   */
  @NotNull
  public static Rectangle screenBoundsAt(Point point) {
    AppLogger logger = LoggerFactory.getLogger("q.ui");
    logger.debug("point " + point);
    GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    Collection<GraphicsDevice> monitors = getScreenDevices(graphicsEnvironment);

    if (monitors.size() >= 2) {
      Rectangle firstBounds = null;
      for (GraphicsDevice monitor : monitors) {
        Rectangle bounds = monitor.getDefaultConfiguration().getBounds();
        logger.debug("Bounds on screen: " + bounds.toString());
        if (bounds.contains(point)) {
          return bounds;
        }
        if (firstBounds == null) {
          firstBounds = bounds;
        }
      }
      return Assert.notNull(firstBounds);
    } else {
      return graphicsEnvironment.getMaximumWindowBounds();
    }
  }


  /**
   * The action object itself serves as the ActionMap key.
   */
  public static void bindAction(@NotNull JComponent component, @NotNull Action action, @NotNull KeyStroke keyStroke) {
    bindAction(component, action, keyStroke, action);
  }

  /**
   * The action's name is the key and its accelerator is the keystroke.
   */
  public static void bindAction(@NotNull JComponent component, @NotNull Action action) {
    bindAction(component, action, ActionProperties.getAccelerator(action), ActionProperties.getName(action));
  }

  public static void bindAction(@NotNull JComponent component,
                                @NotNull Action action,
                                @NotNull KeyStroke keyStroke,
                                @NotNull Object name) {
    bindAction(component, action, keyStroke, name, JComponent.WHEN_FOCUSED);
  }


  /**
   * Fails the assertion if the name is already bound in the ActionMap. A keystroke already in the
   * InputMap is silently repointed to the new name.
   */
  public static void bindAction(@NotNull JComponent component,
                                @NotNull Action action,
                                @NotNull KeyStroke keyStroke,
                                @NotNull Object name,
                                int condition) {
    ActionMap am = component.getActionMap();
    Assert.isTrue(am.get(name) == null);
    am.put(name, action);

    InputMap im = component.getInputMap(condition);
    im.put(keyStroke, name);
  }


  /**
   * The click count must be exactly 2, so the third click of a triple click does not match.
   */
  public static boolean isDoubleLeftClick(MouseEvent event) {
    return  (event.getClickCount() == 2) && SwingUtilities.isLeftMouseButton(event);
  }


  public static Dimension maxSize(Dimension d1, Dimension d2) {
    final int width = Math.max(d1.width, d2.width);
    final int height = Math.max(d1.height, d2.height);
    return new Dimension(width, height);
  }


  /**
   * Only the iconified bit is cleared, so maximized state bits survive the restore.
   */
  public static void restoreAndFront(Frame frame) {
    int state = frame.getExtendedState();
    if ((state & Frame.ICONIFIED) != 0) {
      frame.setExtendedState(state & ~Frame.ICONIFIED);
    }
    frame.toFront();
  }


  /**
   * Changes point in place, going through screen coordinates.
   */
  public static void convertPoint(Point point, Component from, Component to) {
    SwingUtilities.convertPointToScreen(point, from);
    SwingUtilities.convertPointFromScreen(point, to);
  }


  /**
   * Throws ClassCastException if the combo box's editor component is not a JTextField.
   */
  public static JTextField editorField(JComboBox comboBox) {
    return (JTextField)comboBox.getEditor().getEditorComponent();
  }

  /**
   * The screen is chosen by the given point, which is the centre for the public overload. Bounds
   * wider or taller than that screen are returned unchanged.
   */
  private static Rectangle keepInDisplay(Rectangle bounds, Point point) {
    Rectangle screenBounds = UiUtils.screenBoundsAt(point);
    LoggerFactory.getLogger("q.ui").debug("maxBounds " + screenBounds);
    if (bounds.width <= screenBounds.width && bounds.height <= screenBounds.height) {
      return clampInside(bounds, screenBounds);
    }
    return bounds;
  }

  /**
   * Disabled or invisible components give null. Labels and non-focusable components defer to their
   * children. Other focusable non-text components and editable text components are returned
   * themselves. A read-only text component is returned only when findEditableField is true;
   * otherwise its children are searched.
   */
  private static JComponent findFocusable(final JComponent component, boolean findEditableField) {
    if (component == null) {
      return null;
    }
    if (!component.isEnabled() || !component.isVisible()) {
      return null;
    }

    if (component instanceof JLabel || !component.isFocusable()) {
      return findFocusableIn(component);
    }
    if (!(component instanceof JTextComponent)) {
      return component;
    }
    JTextComponent field = (JTextComponent)component;
    if (field.isEditable()) {
      return field;
    }
    if (findEditableField) {
      return field;
    }
    return findFocusableIn(component);
  }


  /**
   * Integer division rounds the centre down; for example, x 10 and width 5 give 12.
   */
  private static Point centerOf(Rectangle bounds) {
    return new Point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
  }

  /**
   * Keeps only raster screens, dropping printer and image-buffer devices.
   */
  private static Collection<GraphicsDevice> getScreenDevices(GraphicsEnvironment graphicsEnvironment) {
    GraphicsDevice[] screenDevices = graphicsEnvironment.getScreenDevices();
    Collection<GraphicsDevice> result = new ArrayList<GraphicsDevice>(screenDevices.length);
    for (GraphicsDevice device : screenDevices) {
      if (device.getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
        result.add(device);
      }
    }
    return result;
  }

  /**
   * Masks the stroke's modifiers and requires an exact match, so a stroke with an extra modifier
   * fails.
   */
  public static boolean matchesKey(KeyStroke keyStroke, int specialModifier, int virtualKey) {
    // 0x2f: shift, ctrl, meta, alt and alt graph
    return specialModifier == (keyStroke.getModifiers() & 0x2f)
           &&
           virtualKey == keyStroke.getKeyCode();
  }


  /**
   * The selection is passed as both contents and owner. An unavailable clipboard is logged and
   * answered with a beep.
   */
  public static void copyToClipboard(String string) {
    try {
      StringSelection selection = new StringSelection(string);
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
    } catch (IllegalStateException noClipboard) {
      log.error("Could not copy to clipboard", noClipboard);
      Toolkit.getDefaultToolkit().beep();
    }
  }


  /**
   * Returns null, after logging and a beep, when the clipboard is unavailable.
   */
  public static Transferable clipboardContents(Object requester) {
    try {
      return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(requester);
    } catch (IllegalStateException noClipboard) {
      log.error("Could not get clipboard content", noClipboard);
      Toolkit.getDefaultToolkit().beep();
      return null;
    }
  }

  private static final AppLogger log = LoggerFactory.getLogger("q.ui.utils");

  /**
   * Installs an HTMLEditorKit and then applies the shared configuration.
   */
  public static JEditorPane createHtmlPane(Float fontSizeRatio) {
    JEditorPane pane = new HtmlPane();

    pane.setEditorKit(new HTMLEditorKit());
    configureHtmlPane(fontSizeRatio, pane);

    return pane;
  }


  /**
   * The honorDisplayProperties client property makes the pane render with the font set here. A
   * null ratio keeps the look-and-feel TextArea font; a ratio of 1.5 turns 12 pt into 18 pt.
   */
  public static void configureHtmlPane(Float fontSizeRatio, JEditorPane pane) {
    pane.setEditable(false);
    pane.putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);

    Font font = UIManager.getFont("TextArea.font");
    pane.setFont(fontSizeRatio == null ? font : font.deriveFont(font.getSize2D() * fontSizeRatio));
  }

  /**
   * Checks the component and each ancestor up to and including the first Window; owners above that
   * window are not examined. A chain with no Window counts as visible if every member is.
   */
  public static boolean isEffectivelyVisible(@NotNull Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (!c.isVisible()) {
        return false;
      }

      if (c instanceof Window) {
        break;
      }
    }

    return true;
  }

  /**
   * Searches the WHEN_FOCUSED map first, then the ancestor map. WHEN_IN_FOCUSED_WINDOW bindings
   * are not searched.
   */
  public static KeyStroke findKeyStroke(@NotNull String action, @NotNull JComponent component) {
    KeyStroke keyStroke = findKeyStrokeIn(action, component.getInputMap(JComponent.WHEN_FOCUSED));
    if (keyStroke == null) {
      keyStroke = findKeyStrokeIn(action, component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT));
    }
    return keyStroke;
  }


  /**
   * InputMap.allKeys also includes the parent maps' keys. The first key mapped to the action name
   * wins, and null means none.
   */
  private static KeyStroke findKeyStrokeIn(@NotNull String action, @NotNull InputMap inputMap) {
    KeyStroke[] allKeys = inputMap.allKeys();
    if (allKeys == null) {
      return null;
    }

    for (KeyStroke keyStroke : allKeys) {
      if (action.equals(inputMap.get(keyStroke))) {
        return keyStroke;
      }
    }
    return null;
  }
}

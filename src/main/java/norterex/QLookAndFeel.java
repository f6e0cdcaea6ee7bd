/*
 * A Metal-based look and feel: it swaps many Swing UI delegates for its own classes, lays its own
 * borders, colors, insets and icons over Metal's component defaults, and edits several keyboard
 * input maps. The constructor sets the Metal theme first. Swing then calls initClassDefaults and
 * initComponentDefaults while it builds the defaults table, and the component step ends by editing
 * the input maps that the Metal superclass has just stored. initialize and uninitialize wrap the
 * theme installer around the superclass work, installing after it and removing before it.
 */
package norterex;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

/**
 * Q look and feel.
 */
public class QLookAndFeel extends MetalLookAndFeel {
  /**
   * UIDefaults maps each UI class ID to a class name string, which Swing loads through the
   * ClassLoader entry; each name is computed once, when this class loads.
   */
  private static final String buttonUIClassName = QButtonUI.class.getName();
  private static final String checkBoxUIClassName = QCheckBoxUI.class.getName();
  private static final String comboBoxUIClassName = QComboBoxUI.class.getName();
  private static final String editorPaneUIClassName = QEditorPaneUI.class.getName();
  private static final String labelUIClassName = QLabelUI.class.getName();
  private static final String menuUIClassName = QMenuUI.class.getName();
  /**
   * Menu items use ThemedMenuItemUI, whose createUI builds a new delegate for each component.
   */
  private static final String menuItemUIClassName = ThemedMenuItemUI.class.getName();
  private static final String passwordFieldUIClassName = QPasswordFieldUI.class.getName();
  private static final String popupMenuUIClassName = QPopupMenuUI.class.getName();
  private static final String popupMenuSeparatorUIClassName = QPopupMenuSeparatorUI.class.getName();
  private static final String progressBarUIClassName = QProgressBarUI.class.getName();
  private static final String radioButtonUIClassName = QRadioButtonUI.class.getName();
  private static final String scrollBarUIClassName = QScrollBarUI.class.getName();
  private static final String splitPaneUIClassName = QSplitPaneUI.class.getName();
  private static final String tabbedPaneUIClassName = QTabbedPaneUI.class.getName();
  private static final String tableHeaderUIClassName = QTableHeaderUI.class.getName();
  private static final String tableUIClassName = QTableUI.class.getName();
  private static final String textAreaUIClassName = QTextAreaUI.class.getName();
  private static final String textFieldUIClassName = QTextFieldUI.class.getName();
  private static final String toggleButtonUIClassName = QToggleButtonUI.class.getName();
  private static final String toolBarSeparatorUIClassName = QToolBarSeparatorUI.class.getName();
  private static final String toolTipUIClassName = QToolTipUI.class.getName();
  private static final String treeUIClassName = QTreeUI.class.getName();
  private static final String viewportUIClassName = QViewportUI.class.getName();

  /**
   * Installs input map key overrides.
   */
  public static void installInputMapOverrides(UIDefaults defaults) {
    // Each text input map gains Shift+Insert paste; the password field, passed true, gets only
    // that key and no extra copy or cut keys.
    putClipboardKeys(defaults, "EditorPane.focusInputMap", false);
    putClipboardKeys(defaults, "TextField.focusInputMap", false);
    putClipboardKeys(defaults, "TextArea.focusInputMap", false);
    putClipboardKeys(defaults, "PasswordField.focusInputMap", true);

    // remove actions
    InputMap inputMap = (InputMap)defaults.get("Table.ancestorInputMap");
    // These edits change the map stored in the defaults, so they reach every table whose UI later
    // takes its map from there; with no map under that key, inputMap is null and remove throws.
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

    // Escape is dropped from the tree's ancestor bindings as well.
    inputMap = (InputMap)defaults.get("Tree.ancestorInputMap");
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));

    // Ctrl+A, Ctrl+C and F2 lose their bindings in the tree's focus map.
    inputMap = (InputMap)defaults.get("Tree.focusInputMap");
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
    inputMap.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));

    inputMap = (InputMap)defaults.get("SplitPane.ancestorInputMap");
    // Clearing the whole map leaves split panes with no key bindings of their own.
    inputMap.clear();
  }

  /**
   * Constructs this type.
   */
  public QLookAndFeel() {
    // UIManager.setLookAndFeel(String) needs this no-argument constructor; the null arguments
    // leave the theme choice to ThemeFactory.
    this(ThemeFactory.createTheme(null, null));
  }

  /**
   * Constructs this type.
   */
  public QLookAndFeel(MetalTheme theme) {
    // setCurrentTheme is static in MetalLookAndFeel, so the theme holds for the whole process. It
    // must be set before the defaults are built, because getControl and the other color getters
    // used there read the current theme.
    setCurrentTheme(theme);
    // A static switch, set again on each construction: off on macOS, on everywhere else.
    FocusUtils.setEnabled(!Platform.isMacOs());
  }

  @Override
  public String getID() {
    return "Q";
  }

  @Override
  public String getName() {
    return "Q";
  }

  @Override
  public String getDescription() {
    return "Q-Look and Feel with gently 3d-effect.";
  }

  @Override
  public boolean isNativeLookAndFeel() {
    return false;
  }

  @Override
  public boolean isSupportedLookAndFeel() {
    // Returning true lets UIManager install this look and feel on any platform.
    return true;
  }

  @Override
  protected void initClassDefaults(UIDefaults defaults) {
    // Super runs first so Metal's delegate entries exist; the entries below replace only the
    // listed IDs, and the rest stay Metal's.
    super.initClassDefaults(defaults);

    // Alternating key and value pairs for putDefaults. The ClassLoader entry makes UIDefaults load
    // the delegate class names through the loader of this class rather than its default one.
    final Object[] uiDefaults = {
        "ClassLoader", getClass().getClassLoader(),
        "ButtonUI", buttonUIClassName,
        "CheckBoxUI", checkBoxUIClassName,
        "ComboBoxUI", comboBoxUIClassName,
        "EditorPaneUI", editorPaneUIClassName,
        "LabelUI", labelUIClassName,
        "MenuUI", menuUIClassName,
        "MenuItemUI", menuItemUIClassName,
        "PasswordFieldUI", passwordFieldUIClassName,
        "PopupMenuUI", popupMenuUIClassName,
        "PopupMenuSeparatorUI", popupMenuSeparatorUIClassName,
        "ProgressBarUI", progressBarUIClassName,
        "RadioButtonUI", radioButtonUIClassName,
        "ScrollBarUI", scrollBarUIClassName,
        "SplitPaneUI", splitPaneUIClassName,
        "TabbedPaneUI", tabbedPaneUIClassName,
        "TableHeaderUI", tableHeaderUIClassName,
        "TableUI", tableUIClassName,
        "TextAreaUI", textAreaUIClassName,
        "TextFieldUI", textFieldUIClassName,
        "ToggleButtonUI", toggleButtonUIClassName,
        "ToolBarSeparatorUI", toolBarSeparatorUIClassName,
        "ToolTipUI", toolTipUIClassName,
        "TreeUI", treeUIClassName,
        "ViewportUI", viewportUIClassName,
    };

    defaults.putDefaults(uiDefaults);
  }

  @Override
  protected void initComponentDefaults(UIDefaults defaults) {
    // Super must run first: the input maps edited at the end and the List, Table and Tree colors
    // read below come from Metal's component defaults.
    super.initComponentDefaults(defaults);

    // One lazy value serves every .focus key below, so each key resolves to the Metal focus color
    // only when it is first read.
    FocusColorLazyValue focusColor = new FocusColorLazyValue(this);
    // Both separator colors come from the theme's control color, so they follow whichever theme
    // the constructor set.
    Color separatorColor = ColorUtil.adjust(getControl(), 0.8, 1.15);
    Color separatorForeground = ColorUtil.adjust(getControl(), 0.8, 0.85);

    Border marginBorder = new BasicBorders.MarginBorder();
    // Focused list and table cells get the focus border with one extra pixel of padding on the
    // left and right.
    Border focusBorder = new BorderUIResource.CompoundBorderUIResource(new FocusBorder(focusColor), new EmptyBorder(0, 1, 0, 1));
    // Text and password fields share this border. MarginBorder takes its insets from the field's
    // margin, so with the 1,2,1,2 margin below it adds 1 pixel top and bottom and 2 left and right
    // inside the component border.
    Border passwordFieldBorder = new BorderUIResource.CompoundBorderUIResource(new ComponentBorder(), marginBorder);

    // The UIResource wrappers mark these as look-and-feel values, so Swing replaces them on a
    // later look-and-feel switch but keeps values an application set itself.
    Color buttonSelectColor = new ColorUIResource(ColorUtil.adjust(getControl(), 1.0, 0.95));
    // Normal buttons get 3 pixels top and bottom and 4 left and right; the .mini keys use 1 and 2.
    Insets buttonMargin = new InsetsUIResource(3, 4, 3, 4);
    Insets buttonMarginMini = new InsetsUIResource(1, 2, 1, 2);
    Insets textComponentMargin = new InsetsUIResource(1, 2, 1, 2);

    // One value serves both Table.selectionBackgroundUnFocused and
    // Tree.selectionNofocusBackground, computed from the control color and Metal's tree selection
    // background.
    Color treeSelectionBackgroundNonFocus = ColorUtil.mix(getControl(), defaults.getColor("Tree.selectionBackground"));

    // Pairs laid over Metal's entries. putDefaults removes a key whose value is null, so
    // MenuBar.border, SplitPane.border, SplitPaneDivider.border and ToolBar.separatorSize lose
    // their Metal values instead of storing null.
    final Object[] uiDefaults = {
        "Button.actionMap", ButtonActionMap.create(),
        "Button.border", ButtonBorder.create(),
        "Button.focus", focusColor,
        "Button.margin", buttonMargin,
        "Button.margin.mini", buttonMarginMini,
        "Button.select", buttonSelectColor,

        "CheckBox.focus", focusColor,
        "CheckBox.border", marginBorder,
        "CheckBox.check", getPrimaryControlShadow(),
        "CheckBox.icon", CheckBoxIcon.create(),

        "CheckBoxMenuItem.borderPainted", Boolean.FALSE,
        "CheckBoxMenuItem.checkIcon", CheckBoxMenuItemIcon.create(),

        "ComboBox.selectionBackground", defaults.getColor("List.selectionBackground"),
        "ComboBox.selectionForeground", defaults.getColor("List.selectionForeground"),

        "List.focusCellHighlightBorder", focusBorder,

        "Menu.border", new BorderUIResource.EmptyBorderUIResource(2, 2, 2, 2),
        "Menu.submenuPopupOffsetX", new Integer(0),
        "Menu.submenuPopupOffsetY", new Integer(-2),

        "MenuItem.borderPainted", Boolean.FALSE,

        "MenuBar.border", null,

        "PasswordField.border", passwordFieldBorder,
        "PasswordField.margin", textComponentMargin,

        "PopupMenu.border", PopupMenuBorder.create(),

        "ProgressBar.foreground", getPrimaryControl(),
        "ProgressBar.border", new ProgressBarBorder(),

        "RadioButton.border", marginBorder,
        "RadioButton.focus", focusColor,
        "RadioButton.check", getPrimaryControlShadow(),
        "RadioButton.icon", RadioButtonIcon.create(),

        "RadioButtonMenuItem.borderPainted", Boolean.FALSE,
        "RadioButtonMenuItem.checkIcon", RadioButtonMenuItemIcon.create(),

        "Separator.background", separatorColor,
        "Separator.foreground", separatorForeground,

        "SplitPane.dividerSize", new Integer(6),
        "SplitPane.border", null,
        "SplitPaneDivider.border", null,

        "ScrollBar.track", getControl(),
        "ScrollBar.trackHighlight", ColorUtil.adjust(getControl(), 1.0, 1.1),
        "ScrollBar.thumb", getPrimaryControl(),
        "ScrollBar.thumbShadow", getPrimaryControlDarkShadow(),
        "ScrollBar.thumbHighlight", getPrimaryControl(),
        "ScrollBar.width", new Integer(17),
        "ScrollBar.border", ScrollBarBorder.create(),

        "ScrollPane.border", new ComponentBorder(),

        "TabbedPane.background", ColorUtil.blend(getControl(), getControlShadow(), 0.3),
        "TabbedPane.contentBorderInsets", new InsetsUIResource(6, 6, 6, 6),
        "TabbedPane.focus", focusColor,
        "TabbedPane.tabInsets", new InsetsUIResource(0, 3, 1, 5),

        "Table.gridColor", getControl(),
        "Table.focusCellHighlightBorder", focusBorder,
        "Table.selectionBackgroundUnFocused", treeSelectionBackgroundNonFocus,
        "Table.selectionForegroundUnFocused", defaults.getColor("Table.selectionForeground"),
        "Table.backgroundStriped", ColorUtil.adjust(
            ColorUtil.blend(
                defaults.getColor("Table.background"),
                defaults.getColor("Table.selectionBackground"),
                0.1
            ),
            0.5, 1.0),

        "TableHeader.cellBorder", TableHeaderCellBorder.create(),

        "TextField.border", passwordFieldBorder,
        "TextField.margin", textComponentMargin,

        "TextArea.margin", textComponentMargin,

        "ToggleButton.border", ButtonBorder.create(),
        "ToggleButton.focus", focusColor,
        "ToggleButton.margin", buttonMargin,
        "ToggleButton.margin.mini", buttonMarginMini,
        "ToggleButton.select", buttonSelectColor,

        "ToolBar.isRollover", Boolean.TRUE,
        "ToolBar.rolloverBorder", ButtonBorder.create(),
        "ToolBar.separatorSize", null,

        "Tree.expandedIcon", new ExpandedTreeIcon(),
        "Tree.collapsedIcon", new CollapsedTreeIcon(),
        "Tree.leftChildIndent", new Integer(6),
        "Tree.rightChildIndent", new Integer(10),
        "Tree.repaintWholeRow", Boolean.TRUE,
        "Tree.transparentCellRenderer", Boolean.TRUE,
        "Tree.selectionNofocusBackground", treeSelectionBackgroundNonFocus,
        "Tree.selectionNofocusForeground", defaults.getColor("Tree.selectionForeground"),

        "Viewport.background", defaults.getColor("window"),
    };

    defaults.putDefaults(uiDefaults);

    // Has to come after both puts above, because it edits input maps that
    // super.initComponentDefaults stored; it reads none of this method's own entries.
    installInputMapOverrides(defaults);
  }

  /**
   * Both audio methods keep Metal's behaviour; they are protected in BasicLookAndFeel and only
   * made public here.
   */
  @Override
  public ActionMap getAudioActionMap() {
    return super.getAudioActionMap();
  }

  @Override
  public void playSound(Action action) {
    super.playSound(action);
  }

  @Override
  public void initialize() {
    // The theme installer runs after Metal's setup and is removed before Metal's teardown at 666,
    // so the two setups nest.
    super.initialize();

    ThemeInstaller.install();
  }

  @Override
  public void uninitialize() {
    ThemeInstaller.uninstall();

    super.uninitialize();
  }

  /**
   * put replaces any earlier binding of the same keystroke in the named map. Shift+Insert always
   * pastes, and Ctrl+Insert copy and Shift+Delete cut are added only when password is false.
   */
  private static void putClipboardKeys(UIDefaults defaults, String name, boolean password) {
    // The named map must already be in the defaults; otherwise inputMap is null and the first put
    // throws.
    InputMap inputMap = (InputMap)defaults.get(name);

    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK), "paste-from-clipboard");

    if (!password) {
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK), "copy-to-clipboard");
      inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK), "cut-to-clipboard");
    }
  }
}

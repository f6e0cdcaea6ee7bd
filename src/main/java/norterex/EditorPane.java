/*
 * Text component that expects a Document2 model and takes its look from an EditorTheme. Its
 * EditorTextUI calls back into createView to build the root EditorView, while setDocument and
 * setEditable keep the document's writability, its forwarding listener and the background in step.
 * Popup triggers and popup keys open a menu filled by the current PopupPopulator, which
 * initController swaps for the editable one. Update listeners run later on the event thread
 * through ListenerNotifier, and processingKey lets EditorCaret widen scrolling during keystrokes.
 */
package norterex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditorPane extends JTextComponent {
    /**
     * Order matters: the theme is set before setUI because building the root view reads it,
     * documentListener must exist before setDocument attaches it, and updateListeners is created
     * afterwards, so the fireUpdate that setDocument makes here returns without queuing anything.
     */
    public EditorPane(@NotNull EditorContentKit kit, @NotNull EditorTheme theme, @NotNull EditorContext context) {
        this.kit = kit;
        this.theme = theme;

        putClientProperty(contextKey, context);
        setUI(new EditorTextUI(this));

        this.documentListener = new DocumentPropertyForwarder(this);

        setDocument(Document2.create());

        updateListeners = new ArrayList<Refreshable>();
        updateListeners.add(new RepaintListener(this));

        updateFont();

        EditorRegistry.register(this);
        ToolTipManager.sharedInstance().registerComponent(this);
        popupPopulator = new DefaultPopupPopulator(this);

        invalidate();
    }

    /**
     * Reads back the context the constructor stored under a key private to this class; other text
     * components yield null.
     */
    @Nullable public static EditorContext getContext(JTextComponent editor) {
        Object obj = editor.getClientProperty(contextKey);
        return obj instanceof EditorContext ? (EditorContext) obj : null;
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- IMPLEMENTATION
    // ---
    //------------------------------------------------------------------------------------------------------------------

    @Override
    public void updateUI() {
        // Keeps the text UI installed by the constructor
    }

    /**
     * Must run on the event thread, as EdtGuard.assertEdt checks. A Document2 decides the new
     * editable state through its writability; any other document keeps the pane's current state.
     */
    @Override
    public void setDocument(Document document) {
        EdtGuard.assertEdt();

        boolean editable = isEditable();

        if (document instanceof Document2) {
            Document2 doc2 = (Document2) document;
            doc2.lock();
            editable = doc2.isWritable();
        }

        // Detach the forwarder so later changes to the outgoing document no longer reach this
        // editor's property listeners.
        Document oldDoc = getDocument();
        if (oldDoc instanceof Document2) {
            Document2 oldDoc2 = (Document2) oldDoc;
            oldDoc2.setListener(null);
        }

        // Install the new document
        super.setDocument(document);
        setCaretPosition(0);

        // Setting the same document again still locks it and resets the caret, but fires neither
        // the "document" event nor an update.
        if (oldDoc != document) {
            dispatchPropertyChange(new PropertyChangeEvent(this, "document", oldDoc, document));
            fireUpdate();
        }

        if (document instanceof Document2) {
            Document2 doc2 = (Document2) document;
            doc2.setListener(documentListener);
        }

        // Restore editable state
        setEditable(editable);
    }

    /**
     * Besides mirroring b into a Document2, this switches the background between the theme's
     * editable and read-only colours, and the "editable" property change it fires makes
     * EditorTextUI reinstall the focus keys.
     */
    @Override
    public void setEditable(boolean b) {
        // Document2 writability follows the editor writability; an editable editor requires a writable document

        Document doc = getDocument();
        if (doc instanceof Document2) {
            Document2 document = (Document2) doc;
            Assert.check(!b || document.isWritable());
            document.setWritable(b);
        }

        super.setEditable(b);
        updateBackground();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // A popup trigger is handled first; the event then still goes through normal mouse
        // processing.
        if (PopupSupport.isPopupTrigger(this, e)) {
            handleMouseClick(e);
        }
        super.processMouseEvent(e);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (PopupSupport.isPopupKey(this, e)) {
            showPopupAtCaret();
        }

        // The caret reads this flag to widen the scrolled area while a key is being processed

        processingKey = true;
        try {
            super.processKeyEvent(e);

        } finally {
            // Cleared through the event queue instead of here, so anything super.processKeyEvent
            // posts to the queue runs first and still sees the flag set.
            SwingUtilities.invokeLater(new KeyProcessingReset(this));
        }
    }

    public boolean isProcessingKey() {
        return processingKey;
    }

    public void setPopupPopulator(PopupPopulator popupPopulator) {
        this.popupPopulator = popupPopulator;
    }

    public PopupPopulator getPopupPopulator() {
        return popupPopulator;
    }

    public int getLineCount() {
        Document2 doc = getEditorDocument();
        return doc.getLines().getElementCount();
    }

    /**
     * Throws ClassCastException if a non-Document2 model was installed.
     */
    @NotNull public Document2 getEditorDocument() {
        Document2 doc = (Document2) getDocument();
        return doc;
    }

    /**
     * Valid only after initController has run.
     */
    @NotNull public EditorController getController() {
        Assert.notNull(controller);
        return controller;
    }

    /**
     * Returns the caret's column, counting a tab as a jump to the next multiple of the theme's tab
     * size, paired with the line item's y; null when no line holds the caret.
     */
    @Nullable public Point getCaretLocation() {
        Document2 doc = getEditorDocument();

        int pos = getCaretPosition();
        Item item = doc.getLines().lineAt(pos);
        if (item == null) return null;

        int tabSize = theme.getTabSize();
        Assert.check(tabSize > 0);

        CharIterator it = CharIterator.of(doc, item.getStartOffset());

        int xPos = 0;
        int relPos = pos - item.getStartOffset();

        while (relPos > 0) {
            Assert.check(it.hasNext());

            char ch = it.next();
            // Example with tab size 4 on line "ab\tc" and the caret after c: a gives 1, b gives 2,
            // the tab rounds 2 down to 0 and adds 4 for 4, c gives 5, so x is 5.
            if (ch == '\t') {
                xPos -= xPos % tabSize;
                xPos += tabSize;

            } else {
                xPos++;
            }

            --relPos;
        }

        return new Point(xPos, item.getY());
    }

    @NotNull public EditorContentKit getKit() {
        return kit;
    }

    /**
     * Reapplies the theme: the font only if family or size changed, then the root view's settings
     * and the background.
     */
    public void refreshAppearance() {
        updateFont();
        updateRootView();
        updateBackground();
        repaint();
    }

    public void addUpdateListener(Refreshable listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(Refreshable listener) {
        updateListeners.remove(listener);
    }

    /**
     * Listeners are not called here; a ListenerNotifier is queued on the event thread. The null
     * check covers the call made during construction.
     */
    public void fireUpdate() {
        if (updateListeners == null) return;
        SwingUtilities.invokeLater(new ListenerNotifier(this));
    }

    /**
     * Allowed once; it creates the controller and replaces the copy-only populator with the
     * editable one, so later menus offer editing actions.
     */
    public void initController() {
        Assert.check(controller == null);

        controller = new EditorController(this);
        popupPopulator = new EditablePopupPopulator(this);
    }

    /**
     * rootView is null until EditorTextUI has asked for a view.
     */
    public LineLayoutMetrics createLayoutMetrics() {
        return new LineLayoutMetrics(this, rootView);
    }

    /**
     * Combines the caret's x with the target line's y, scrolls that area into view with margins,
     * then puts the caret at the offset nearest its top-left corner, so the caret lands on the
     * line near its old column.
     */
    public void scrollToLine(int lineNumber) {
        try {
            Rectangle r0 = modelToView(getCaretPosition());
            Rectangle r1 = modelToView(getEditorDocument().getLines().getLine(lineNumber).getStartOffset());
            Rectangle r2 = new Rectangle(
                    r0.x, r1.y,
                    Math.max(r0.width, r1.width), Math.max(r0.height, r1.height));
            scrollAreaVisible(r2);
            setCaretPosition(viewToModel(r2.getLocation()));

        } catch (BadLocationException e) {
            throw new UnexpectedStateException(e);
        }
    }

    /**
     * Inside a viewport, a target smaller than a third of the visible height or a quarter of its
     * width is grown to that size around its centre. Example: visible height 300 and a 15-pixel
     * row give minHeight 100, y moves up 42 and height becomes 100.
     */
    public void scrollAreaVisible(Rectangle r0) {
        Rectangle r = new Rectangle(r0);

        if (getParent() instanceof JViewport) {
            Rectangle vr = getVisibleRect();
            int minHeight = vr.height / 3;
            int minWidth = vr.width / 4;

            if (r.height < minHeight) {
                r.y -= (minHeight - r.height) / 2;
                r.height = minHeight;
            }
            if (r.width < minWidth) {
                r.x -= (minWidth - r.width) / 2;
                r.width = minWidth;
            }
        }

        scrollRectToVisible(r);
    }

    public void addPropertyListener(@NotNull PropertyChangeListener listener) {
        propertyListeners.add(listener);
    }

    /**
     * Called by EditorTextUI.create; each call replaces rootView and configures it from the theme.
     */
    View createView(Element element) {
        rootView = new EditorView(element);
        updateRootView();
        return rootView;
    }

    /**
     * Runs listeners synchronously in the order added, for the "document" event and for changes
     * relayed by DocumentPropertyForwarder.
     */
    void dispatchPropertyChange(@NotNull PropertyChangeEvent event) {
        for (Object listener : propertyListeners) {
            ((PropertyChangeListener) listener).propertyChange(event);
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    // --- PRIVATE
    // ---
    //------------------------------------------------------------------------------------------------------------------

    private static final Object contextKey = new Object();
    @NotNull private final EditorContentKit kit;
    @NotNull private final EditorTheme theme;
    @NotNull private final PropertyChangeListener documentListener;
    @NotNull private final List propertyListeners = new ArrayList();
    /*package*/ final List updateListeners;
    /**
     * Copy-only until initController; null, set through setPopupPopulator, makes showPopupAt show
     * nothing.
     */
    private PopupPopulator popupPopulator;
    private EditorController controller;
    private EditorView rootView;
    /*package*/ boolean processingKey;
    private String fontFamily;
    private int fontSize;

    private void updateBackground() {
        if (theme == null) {
            // Happens during construction before the theme has been set.
            return;
        }

        setBackground(isEditable() ? theme.getEditableBackground() : theme.getReadOnlyBackground());
    }

    private void updateFont() {
        FontSettings fontSettings = theme.getFontSettings();
        int fontSize = fontSettings.getSize();
        String fontFamily = fontSettings.getFamily();

        if (this.fontSize == fontSize && Comparisons.equal(this.fontFamily, fontFamily)) {
            return;
        }

        this.fontFamily = fontFamily;
        Assert.notNull(this.fontFamily);

        // The size passes through Ranges.clamp with bounds 6 and 40, and that result is both
        // stored and applied.
        int setFontSize = this.fontSize = Ranges.clamp(6, fontSize, 40);
        setFont(new Font(this.fontFamily, Font.PLAIN, setFontSize));
    }

    private void updateRootView() {
        if (rootView == null) {
            return;
        }

        boolean antiAliased = theme.getFontSettings().isAntialiased();
        int tabSize = theme.getTabSize();
        Color foregroundColor = theme.getForegroundColor();
        Color selectionColor = theme.getSelectionColor();
        Color gutterColor = theme.getGutterColor();
        RowDecorator rowDecorator = theme.getRowDecorator();
        rootView.configure(tabSize, antiAliased, foregroundColor, selectionColor, gutterColor, rowDecorator);
    }

    private void handleMouseClick(MouseEvent e) {
        requestFocusInWindow();

        // Shift, plus Ctrl when Platform.isMacOs() is false, marks a modified click. Only an
        // unmodified click outside the selection moves the caret, so opening the menu inside a
        // selection keeps it for cut and copy.
        int buttonMask = (Platform.isMacOs() ? InputEvent.SHIFT_MASK : InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);

        Point point = e.getPoint();
        if ((e.getModifiers() & buttonMask) == 0) {
            if (!isInSelection(point)) {
                int pos = viewToModel(point);
                // A negative result means no position maps to the point, and the caret stays where
                // it was.
                if (pos >= 0) {
                    setCaretPosition(pos);
                }
            }
        }

        if (showPopupAt(new Rectangle(e.getX(), e.getY(), 1, 1))) {
            e.consume();
        }
    }

    private boolean isInSelection(Point pt) {
        int pos = viewToModel(pt);
        return Ranges.inRange(getSelectionStart(), pos, getSelectionEnd());
    }

    private void showPopupAtCaret() {
        try {
            showPopupAt(modelToView(getCaretPosition()));

        } catch (BadLocationException e) {
            throw new UnexpectedStateException(e);
        }
    }

    /**
     * Returns false without showing anything when there is no populator, the rectangle lies
     * outside the visible area, its offset can't be mapped back to a rectangle, or the populator
     * adds no items. The menu opens just below the character cell at the nearest offset.
     */
    private boolean showPopupAt(Rectangle rect) {
        if (popupPopulator == null) {
            return false;
        }

        Rectangle visibleRect = getVisibleRect();
        if (!visibleRect.intersects(rect)) {
            return false;
        }

        int offset = viewToModel(rect.getLocation());

        Rectangle menuRect;
        try {
            menuRect = modelToView(offset);

        } catch (BadLocationException e) {
            return false;
        }

        Caret caret = getCaret();
        MenuBuilder menuBuilder = new MenuBuilder("popup", false);
        // The populator sees dot and mark after handleMouseClick may have moved the caret.
        popupPopulator.populate(menuBuilder, caret.getDot(), caret.getMark());

        JPopupMenu popupMenu = menuBuilder.getMenu().getPopupMenu();
        if (popupMenu.getComponentCount() == 0) {
            return false;
        }

        popupMenu.show(this, menuRect.x, menuRect.y + menuRect.height);
        return true;
    }
}

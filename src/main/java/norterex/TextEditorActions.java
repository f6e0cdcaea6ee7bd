/*
 * Declares the action ids of a text editor window and registers each one's title, description and
 * shortcut in an ActionMap. It also adds the ids to popup menus in groups: edit, find, view and
 * go-to. register defines undo, redo, cut and paste only when editing is true, while addEditItems
 * always adds all four to the menu.
 */
package norterex;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Action ids, definitions and menu entries of a text editor window.
 */
public final class TextEditorActions {
	public static final ActionId UNDO = ActionId.of("edit-undo");
	public static final ActionId REDO = ActionId.of("edit-redo");
	public static final ActionId CUT = ActionId.of("edit-cut");
	public static final ActionId COPY = ActionId.of("edit-copy");
	public static final ActionId PASTE = ActionId.of("edit-paste");
	public static final ActionId CLOSE = ActionId.of("file-close");
	public static final ActionId FIND = ActionId.of("edit-find");
	public static final ActionId FIND_NEXT = ActionId.of("edit-find-next");
	public static final ActionId FIND_PREVIOUS = ActionId.of("edit-find-previous");
	public static final ActionId RELOAD = ActionId.of("file-reload");
	public static final ActionId ENCODING = ActionId.of("view-encoding");

	private TextEditorActions() {
	}

	/**
	 * With editing, the undo, redo, cut and paste definitions are added too.
	 */
	public static void register(@NotNull ActionMap definitions, boolean editing) {
		// Every shortcut here uses this mask except the two F3 shortcuts.
		int primary = ShortcutModifiers.primaryMask;
		if (editing) {
			definitions.add(UNDO, "Undo", "Undo the last change.").setShortcut(KeyEvent.VK_Z, primary);
			// Redo uses the undo key with Shift added, so the two shortcuts differ only by that
			// modifier.
			definitions.add(REDO, "Redo", "Redo the last undone change.").setShortcut(KeyEvent.VK_Z, primary | InputEvent.SHIFT_MASK);
			definitions.add(CUT, "Cut", "Move the selected text to the clipboard.").setShortcut(KeyEvent.VK_X, primary);
		}
		definitions.add(COPY, "Copy", "Copy the selected text to the clipboard.").setShortcut(KeyEvent.VK_C, primary);
		if (editing) {
			definitions.add(PASTE, "Paste", "Insert the text of the clipboard.").setShortcut(KeyEvent.VK_V, primary);
		}
		definitions.add(CLOSE, "Close", "Close the file.").setShortcut(KeyEvent.VK_W, primary);
		definitions.add(FIND, "Find...", "Search for text.").setShortcut(KeyEvent.VK_F, primary);
		// A modifier of 0 binds plain F3; Shift+F3 searches backwards.
		definitions.add(FIND_NEXT, "Find Next", "Search for the next occurrence.").setShortcut(KeyEvent.VK_F3, 0);
		definitions.add(FIND_PREVIOUS, "Find Previous", "Search for the previous occurrence.").setShortcut(KeyEvent.VK_F3, InputEvent.SHIFT_MASK);
		// Reload and Encoding get no shortcut.
		definitions.add(RELOAD, "Reload", "Read the file again from disk.");
		definitions.add(ENCODING, "Encoding...", "Read the file again with another encoding.");
	}

	public static void addEditItems(@NotNull PopupMenuSettings menu) {
		menu.add(UNDO);
		menu.add(REDO);
		// The separator splits undo and redo from the clipboard items.
		menu.addSeparator();
		menu.add(CUT);
		menu.add(COPY);
		menu.add(PASTE);
	}

	/**
	 * With navigation, find next and previous follow find.
	 */
	public static void addFindItems(@NotNull PopupMenuSettings menu, boolean navigation) {
		menu.add(FIND);
		if (navigation) {
			menu.add(FIND_NEXT);
			menu.add(FIND_PREVIOUS);
		}
	}

	public static void addViewItems(@NotNull PopupMenuSettings menu) {
		menu.add(RELOAD);
		menu.add(ENCODING);
	}

	/**
	 * The go-to menu always lists find next and find previous, whatever navigation flag
	 * addFindItems was given, and puts close after a separator.
	 */
	public static void addGoToItems(@NotNull PopupMenuSettings menu) {
		menu.add(FIND_NEXT);
		menu.add(FIND_PREVIOUS);
		menu.addSeparator();
		menu.add(CLOSE);
	}
}

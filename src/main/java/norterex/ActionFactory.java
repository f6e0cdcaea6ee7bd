package norterex;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Change navigation of a compare window: the action definitions, the actions bound for one window
 * and the menu entries holding them.
 */
public final class ActionFactory {
	public static final ActionId LOG_ITEM = ActionId.of("compare-previous-change");
	public static final ActionId DIFF_ITEM = ActionId.of("compare-next-change");
	public static final ActionId HISTORY_ITEM = ActionId.of("compare-first-change");
	public static final ActionId VIEW_ITEM = ActionId.of("compare-last-change");

	/**
	 * Definitions of the navigation actions; with shortcuts, previous and next change get Alt+Up
	 * and Alt+Down.
	 */
	@NotNull
	public static ActionMap createActionManager(boolean shortcuts) {
		ActionMap definitions = new ActionMap();
		MenuItemBuilder previous = definitions.add(LOG_ITEM, "Previous Change", "Go to the previous change.").setIconAndText(Icons.upIcon(), "Previous");
		MenuItemBuilder next = definitions.add(DIFF_ITEM, "Next Change", "Go to the next change.").setIconAndText(Icons.downIcon(), "Next");
		definitions.add(HISTORY_ITEM, "First Change", "Go to the first change.").setIconAndText(Icons.previousIcon(), "First");
		definitions.add(VIEW_ITEM, "Last Change", "Go to the last change.").setIconAndText(Icons.nextIcon(), "Last");
		if (shortcuts) {
			previous.setShortcut(KeyEvent.VK_UP, InputEvent.ALT_MASK);
			next.setShortcut(KeyEvent.VK_DOWN, InputEvent.ALT_MASK);
		}
		return definitions;
	}

	/**
	 * The edit menu; with navigation, previous and next change follow the copy entry.
	 */
	@NotNull
	public static PopupMenuSettings createEditMenu(String title, boolean navigation) {
		PopupMenuSettings menu = new PopupMenuSettings(title);
		menu.add(TextEditorActions.COPY);
		if (navigation) {
			menu.addSeparator();
			menu.add(LOG_ITEM);
			menu.add(DIFF_ITEM);
		}
		return menu;
	}

	@NotNull
	public static PopupMenuSettings createMenu(String title) {
		PopupMenuSettings menu = new PopupMenuSettings(title);
		addActions(menu);
		return menu;
	}

	public static void addActions(@NotNull PopupMenuSettings menu) {
		menu.add(HISTORY_ITEM);
		menu.add(LOG_ITEM);
		menu.add(DIFF_ITEM);
		menu.add(VIEW_ITEM);
	}

	/**
	 * Closes the window holding the editor, as if the user closed it, and then releases the
	 * editor's settings.
	 */
	@NotNull
	public static BaseAction createClose(@NotNull final EditorModel editor, @NotNull final PresenterHolder settings,
	                                     @NotNull ParentWindow parent) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(editor.getComponent());
				if (window != null) {
					window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING));
				}
				// A close the window vetoed keeps the settings.
				if (window == null || !window.isDisplayable()) {
					settings.clear();
				}
			}
		};
		action.setName("Close");
		return action;
	}

	/**
	 * Opens the purchase page in the browser; the text is its tooltip.
	 */
	@NotNull
	public static BaseAction createAction(@NotNull PurchaseLinkBuilder purchaseLinks, @NotNull String name, @NotNull String text,
	                                      @NotNull ParentWindow parent) {
		BrowserLinkAction action = new BrowserLinkAction(name, purchaseLinks.get("register"), name, parent);
		action.setShortDescription(text);
		return action;
	}

	/**
	 * Binds the navigation actions of one compare window; they move in the focused view.
	 */
	public ActionFactory(@NotNull ActionMap definitions, @NotNull ActionSet owner, @NotNull Environment environment,
	                     @NotNull PresenterHolder presenterHolder, @NotNull FileCache fileCache,
	                     @NotNull ParentWindow parentWindow, @NotNull LayoutFactory layoutFactory) {
		FocusedViewProvider config = environment.getConfig();
		owner.register(LOG_ITEM, new ChangeStep(config, -1, false), layoutFactory);
		owner.register(DIFF_ITEM, new ChangeStep(config, 1, false), layoutFactory);
		owner.register(HISTORY_ITEM, new ChangeStep(config, 1, true), layoutFactory);
		owner.register(VIEW_ITEM, new ChangeStep(config, -1, true), layoutFactory);
	}

	/**
	 * Scrolls the focused view to the next change in one direction; from the end of the document
	 * when starting over, so "first" steps forward from the top and "last" backward from the end.
	 */
	private static final class ChangeStep extends BaseAction {
		private final FocusedViewProvider config;
		private final int direction;
		private final boolean fromEnd;

		ChangeStep(FocusedViewProvider config, int direction, boolean fromEnd) {
			this.config = config;
			this.direction = direction;
			this.fromEnd = fromEnd;
		}

		public void doAction() {
			DiffView view = config.getFocusedView();
			if (view == null) {
				return;
			}
			LineList lines = view.getDocument().getLines();
			if (lines.size() == 0) {
				return;
			}
			Line line = fromEnd ? (Line) lines.get(direction > 0 ? 0 : lines.size() - 1) : (Line) view.getCurrentLine();
			if (line == null) {
				return;
			}
			MarkFilter filter = (MarkFilter) view.getLineFilter();
			Highlight target;
			if (fromEnd && !filter.matchesMark(line.getBlock())) {
				target = BlockLookup.findHighlight(line.getBlock(), lines);
			} else {
				target = direction > 0 ? Blocks.findNext(line, lines, filter) : Blocks.findPrevious(line, lines, filter);
			}
			if (target != null) {
				Actions.scrollTo(view, Shift.create(target, (Scale) view.getLineFilter(), 0.3D), true);
			}
		}
	}
}

package norterex;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A search field that filters the rows of a table: on each change the item source is asked for
 * the items matching the text, and they become the table's rows. Its menu offers the
 * contributor's entries and regular expression mode.
 */
public final class SearchTarget {
	private final FilteredItemSource source;
	private final SelectionAwareTableModel table;
	private final SearchField field;
	private final ObjectListenerList listeners = new ObjectListenerList();
	private final BaseAction menuAction;
	@Nullable
	private SearchOptions options;

	@NotNull
	public static SearchTarget create(@NotNull FilteredItemSource source, @NotNull SelectionAwareTableModel table,
			@NotNull String hint, @NotNull MenuContributor menuContributor) {
		SearchTarget target = new SearchTarget(source, table, hint);
		target.installMenu(menuContributor);
		return target;
	}

	private SearchTarget(@NotNull FilteredItemSource source, @NotNull SelectionAwareTableModel table, @NotNull String hint) {
		this.source = source;
		this.table = table;
		this.field = new SearchField(hint);
		this.field.setChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				update();
			}
		});
		this.menuAction = new FocusAction(this);
		this.menuAction.setName(hint);
	}

	/**
	 * Filters the rows again with the current text.
	 */
	public void update() {
		List items = source.getItems(field.getSearchText(), false);
		table.setRows(items);
	}

	/**
	 * Tells the listeners that the options may have changed.
	 */
	public void refresh() {
		listeners.fire(this);
	}

	/**
	 * Searches for the text as if the user had typed it.
	 */
	public void search(@Nullable String text) {
		field.setSearchText(text);
		update();
	}

	@Nullable
	public SearchOptions getOptions() {
		return options;
	}

	public void setOptions(@Nullable SearchOptions options) {
		this.options = options;
		refresh();
		update();
	}

	public void addListener(@NotNull ValueListener listener) {
		listeners.addListener(listener);
	}

	/**
	 * True while a search text is entered.
	 */
	public boolean isActive() {
		return field.getSearchText() != null;
	}

	/**
	 * The action that moves the focus into the search field.
	 */
	@NotNull
	public BaseAction getMenuAction() {
		return menuAction;
	}

	@NotNull
	public JComponent getComponent() {
		return field.getComponent();
	}

	/**
	 * The field with its buttons, for a tool bar.
	 */
	@NotNull
	public JComponent getPanel() {
		return field.getToolComponent();
	}

	public void setEnabled(boolean enabled) {
		field.setEnabled(enabled);
	}

	void focus() {
		field.focus();
	}

	private void installMenu(@NotNull MenuContributor menuContributor) {
		MenuBuilder builder = new MenuBuilder(true);
		menuContributor.populate(builder);
		builder.updateSeparatorState();
		builder.addAction(new RegexToggleAction(this));
		JMenu menu = builder.getMenu();
		JPopupMenu popup = new JPopupMenu();
		for (Component component : menu.getMenuComponents()) {
			popup.add(component);
		}
		field.setPopupMenu(popup);
	}

	private static final class FocusAction extends BaseAction {
		private final SearchTarget target;

		FocusAction(SearchTarget target) {
			this.target = target;
		}

		public void doAction() {
			target.focus();
		}
	}
}

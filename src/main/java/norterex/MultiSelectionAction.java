package norterex;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;

import org.jetbrains.annotations.NotNull;

/**
 * Moves the cursor of the commit list from the selected commit to a related one: a child for
 * "next", a parent for "previous". With one candidate the cursor moves at once; with several a
 * menu at the selected row lets the user choose.
 */
abstract class MultiSelectionAction extends ConditionalAction {
	private final CommitListPanel commitList;
	private final DateFormatProvider dateFormats;
	private final String verb;

	/**
	 * Goes to a child commit.
	 */
	public static MultiSelectionAction createNext(SelectionModel selectionModel, CommitListPanel commitList, DateFormatProvider dateFormats, ParentWindow parent) {
		return new CommitSelectionList(selectionModel, commitList, dateFormats, parent);
	}

	/**
	 * Goes to a parent commit.
	 */
	public static MultiSelectionAction createPrevious(SelectionModel selectionModel, CommitListPanel commitList, DateFormatProvider dateFormats, ParentWindow parent) {
		return new MultiSelectionAction(selectionModel, commitList, dateFormats, "Parent") {
			@Override
			protected List getItems(RefLabelIcon item) {
				return item.getChildren();
			}
		};
	}

	MultiSelectionAction(SelectionModel selectionModel, CommitListPanel commitList, DateFormatProvider dateFormats, ParentWindow parent) {
		this(selectionModel, commitList, dateFormats, "Child");
	}

	private MultiSelectionAction(SelectionModel selectionModel, CommitListPanel commitList, DateFormatProvider dateFormats, String verb) {
		super(selectionModel);
		this.commitList = commitList;
		this.dateFormats = dateFormats;
		this.verb = verb;
		selectionModel.addAction(this);
	}

	/**
	 * The candidate rows for the given row.
	 */
	protected abstract List getItems(RefLabelIcon item);

	protected boolean evaluate(SelectionModel selectionModel) {
		final RefLabelIcon entry = selectionModel.getSelectedEntry(true);
		return entry != null && !getItems(entry).isEmpty();
	}

	protected void performWithSelection(SelectionModel selectionModel) {
		final RefLabelIcon entry = (RefLabelIcon) Assert.notNull(selectionModel.getSelectedEntry(true));
		final List items = getItems(entry);
		if (items.size() == 1) {
			commitList.setCursorItem((RefLabelIcon) items.get(0));
			return;
		}

		final MenuBuilder menu = new MenuBuilder(false);
		for (Object item : items) {
			final RefLabelIcon node = (RefLabelIcon) item;
			final CommitInfo ref = node.getRef();
			final String message = ref != null ? CommitFormatter.formatMessageLine(ref.getData(), dateFormats) : node.getNode().getName();
			final BaseAction action = new BaseAction(verb + " '" + message + "'") {
				public void doAction() {
					commitList.setCursorItem(node);
				}
			};
			menu.addAction(action);
		}

		// The menu opens below the selected row when the list shows a table, else at its corner.
		final JComponent component = commitList.getComponent();
		int y = 0;
		if (component instanceof JTable) {
			final Rectangle row = ((JTable) component).getCellRect(entry.getRow(), 0, true);
			y = row.y + row.height;
		}
		menu.getMenu().getPopupMenu().show(component, 0, y);
	}

	@Override
	protected boolean evaluate(ActionCondition condition) {
		return evaluate((SelectionModel) condition);
	}

	@Override
	protected void performWith(ActionCondition condition) {
		performWithSelection((SelectionModel) condition);
	}
}

/*
 * Popup menu entry that selects a given graph node in the table when it is chosen.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ParentChildItem extends BaseAction {
	private final @NotNull RefLabelIcon node;
	private final @NotNull BaseTable table;

	public ParentChildItem(String verb, @NotNull RefLabelIcon node, @NotNull BaseTable table, DateFormatProvider owner) {
		this.node = node;
		this.table = table;

		String message;
		CommitInfo ref = node.getRef();
		if (ref != null)
			message = CommitFormatter.formatMessageLine(ref.getData(), owner);
		else
			message = node.getNode().getName();

		// The label is the verb followed by the commit's formatted message line in quotes, or by
		// the node's name when no commit is loaded.
		setName(verb + " '" + message + "'");
	}

	@Override
	public void doAction() {
		TableSelections.selectItem(table, node);
	}
}

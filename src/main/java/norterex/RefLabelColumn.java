/*
 * Location column showing the display string of the node's commit tree, or null when the node has
 * no commit.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class RefLabelColumn extends TextColumn {
	public RefLabelColumn() {
		super("Location");
	}

	protected @Nullable String labelOf(RefLabelIcon o) {
		CommitInfo ref = o.getNode().getRef();
		if (ref == null)
			return null;

		return ref.getTree().toDisplayString();
	}

	@Override
	protected String getValueText(Object value) {
		return labelOf((RefLabelIcon) value);
	}
}

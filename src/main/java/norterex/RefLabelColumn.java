package norterex;

import org.jetbrains.annotations.Nullable;

final class RefLabelColumn extends ComparatorAdapter {
	public RefLabelColumn() {
		super(LocationLabels.getLocationLabel());
	}

	/**
	 * Null when the node has no commit info. Otherwise this is the commit tree rendered as a path
	 * string.
	 */
	protected @Nullable String labelOf(RefLabelIcon o) {
		CommitInfo ref = o.getNode().getRef();
		if (ref == null)
			return null;

		return PathUtils2.toPathString(ref.getTree());
	}

	@Override
	protected String getValueText(Object value) {
		return labelOf((RefLabelIcon) value);
	}
}

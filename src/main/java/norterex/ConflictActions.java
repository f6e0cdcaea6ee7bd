package norterex;

import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

/**
 * Actions on the conflict block at the caret of the merged pane.
 */
final class ConflictActions {
	private ConflictActions() {
	}

	/**
	 * Keeps both versions of the conflict block at the caret by removing its marker lines.
	 */
	public static BaseAction create(@NotNull final MergeController controller, @NotNull PresenterHolder presenterHolder,
	                                @NotNull final ParentWindow parent) {
		return new BaseAction() {
			public void doAction() {
				EditorPane pane = controller.getMergedPane();
				Document2 document = pane.getEditorDocument();
				LineList lines = document.getLines();
				int caretRow = lines.indexOf(lines.lineAt(pane.getSelectionStart()));
				for (LineRange conflict : controller.getConflicts()) {
					int first = lines.indexOf(conflict.getFirst());
					int last = lines.indexOf(conflict.getLast());
					if (first <= caretRow && caretRow <= last) {
						removeMarkers(document, lines, first, last);
						controller.regroup();
						return;
					}
				}
				Dialogs.showWarning("Keep Both", "The caret is not inside a conflict.", null, parent);
			}
		};
	}

	/**
	 * Removes the start and end marker lines and the separator line between them, last first so
	 * the offsets of the earlier lines stay valid.
	 */
	private static void removeMarkers(Document2 document, LineList lines, int first, int last) {
		try {
			for (int row = last; row >= first; row--) {
				String text = LineGrouper.stripTrailingWhitespace(((Line) lines.get(row)).getText());
				if (row == first || row == last || "=======".equals(text)) {
					int start = lines.get(row).getStartOffset();
					Item next = lines.getLine(row + 1);
					int end = next != null ? next.getStartOffset() : document.getLength();
					document.remove(start, end - start);
				}
			}
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
	}
}

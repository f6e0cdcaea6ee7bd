package norterex;

import javax.swing.Icon;
import javax.swing.text.BadLocationException;

import org.jetbrains.annotations.NotNull;

/**
 * Block operations between the two views of a compare: the text of a source block replaces the
 * text of its counterpart in the target view.
 */
public final class Operations {
	private Operations() {
	}

	/**
	 * An action that applies the source block to the target block.
	 */
	public static BaseAction createAction(@NotNull final BlockRef source, @NotNull final DiffView sourceView,
	                                      @NotNull final BlockRef target, @NotNull final DiffView targetView,
	                                      String name, Icon icon, final boolean selectNext) {
		BaseAction action = new BaseAction() {
			public void doAction() {
				apply(source.getBlock(), sourceView, target.getBlock(), targetView, selectNext);
			}
		};
		action.setName(name);
		action.setShortDescription(name);
		action.setSmallIcon(icon);
		return action;
	}

	/**
	 * Replaces the target block's lines with the source block's lines; a target without lines gets
	 * them inserted after the nearest earlier block that has lines. With selectNext, the caret of
	 * the target view moves on to the next change.
	 */
	public static void apply(@NotNull Block source, @NotNull DiffView sourceView, @NotNull Block target,
	                         @NotNull DiffView targetView, boolean selectNext) {
		Document2 from = sourceView.getDocument();
		Document2 to = targetView.getDocument();
		try {
			String text = blockText(from, source);
			int[] range = blockRange(to, target);
			to.remove(range[0], range[1] - range[0]);
			to.insertString(range[0], text, null);
			if (selectNext) {
				EditorPane editor = targetView.getEditor();
				LineList lines = to.getLines();
				Item line = lines.lineAt(range[0] + text.length());
				if (line != null) {
					Highlight next = Blocks.findNext((Line) line, lines, (MarkFilter) targetView.getLineFilter());
					if (next != null) {
						editor.setCaretPosition(lines.get(next.getFirstRow()).getStartOffset());
					}
				}
			}
		} catch (BadLocationException e) {
			throw new UnexpectedStateException(e);
		}
	}

	private static String blockText(Document2 document, Block block) throws BadLocationException {
		int[] range = blockRange(document, block);
		return document.getText(range[0], range[1] - range[0]);
	}

	/**
	 * Start and end offset of the block's lines; an empty range where the block has none.
	 */
	private static int[] blockRange(Document2 document, Block block) {
		LineList lines = document.getLines();
		Item first = lines.getFirstLine(block);
		if (first == null) {
			int offset = 0;
			for (BlockRef previous = block.getOwner().previous(block); previous != null; previous = previous.getOwner().previous(previous)) {
				Item last = lines.getLastLine(previous.getBlock());
				if (last != null) {
					offset = endOf(document, lines, last);
					break;
				}
			}
			return new int[]{offset, offset};
		}
		return new int[]{first.getStartOffset(), endOf(document, lines, lines.getLastLine(block))};
	}

	private static int endOf(Document2 document, LineList lines, Item line) {
		Item next = lines.getLine(lines.indexOf(line) + 1);
		return next != null ? next.getStartOffset() : document.getLength();
	}
}

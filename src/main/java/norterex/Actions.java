package norterex;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JViewport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of the compare actions: the change block of a line, and scrolling a view to a target.
 */
final class Actions {
	private Actions() {
	}

	/**
	 * The line's block if it is a change linked with a block on the other side and the line is in
	 * the editor's document; else null.
	 */
	@Nullable
	public static Block findBlock(@NotNull EditorPane editor, @NotNull Line line) {
		Block block = line.getBlock();
		if (block == null || block.getMark() == Side.equalMark || block.getCounterpart() == null) {
			return null;
		}
		return BlockLookup.find(block, editor.getEditorDocument().getLines()) != null ? block : null;
	}

	/**
	 * Scrolls the view so the target rows sit at the target's relative height of the visible area;
	 * with moveCaret, the caret goes to the start of the first target row.
	 */
	public static void scrollTo(@NotNull DiffView view, @NotNull ScrollTarget target, boolean moveCaret) {
		EditorPane editor = view.getEditor();
		if (moveCaret) {
			Item line = view.getDocument().getLines().getLine(target.getFirstRow());
			if (line != null) {
				editor.setCaretPosition(line.getStartOffset());
			}
		}
		LineLayoutMetrics metrics = editor.createLayoutMetrics();
		int top = metrics.getRowTop(target.getFirstRow());
		int height = metrics.getRowBottom(target.getLastRow()) - top + 1;
		Rectangle visible = view.getViewRect();
		int y = top - (int) (target.getPosition() * Math.max(0, visible.height - height));
		int maxY = Math.max(0, editor.getHeight() - visible.height);
		JViewport viewport = (JViewport) editor.getParent();
		viewport.setViewPosition(new Point(visible.x, Math.max(0, Math.min(y, maxY))));
	}
}

/*
 * Supplies one shared editor appearance: a monospaced font, fixed colours, a tab size of 4 and a
 * row decorator. The decorator is called once per row with that row's baseline. For each inner
 * change of the line, it fills a half-transparent box over the old-side character range. Column
 * positions are measured with tabs expanded, so the boxes line up with the tab stops.
 */
package norterex;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Default appearance of the text editors. Its row decorator has no gutter and marks the
 * inner-line changes of changed lines.
 */
public final class EditorDefaults implements EditorTheme {
	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final EditorDefaults DEFAULT = new EditorDefaults();

	private static final Color innerChangeColor = new Color(255, 200, 120, 128);

	private final FontSettings fontSettings = new FontSettings("Monospaced", 12, true);
	private final RowDecorator rowDecorator = new RowDecorator() {
		public int getTabSize() {
			return 0;
		}

		public void decorate(EditorView view, Item item, Graphics g, int y, PaintBounds bounds) {
			// Every item passed to this decorator must be a Line, or the cast fails.
			paintInnerChanges((Line) item, g, y, bounds);
		}
	};

	private EditorDefaults() {
	}

	@NotNull
	public FontSettings getFontSettings() {
		return fontSettings;
	}

	@NotNull
	public Color getForegroundColor() {
		return Color.BLACK;
	}

	@NotNull
	public Color getSelectionColor() {
		return new Color(181, 213, 255);
	}

	@NotNull
	public Color getEditableBackground() {
		return LinePainter.whiteColor;
	}

	@NotNull
	public Color getReadOnlyBackground() {
		return LinePainter.gutterColor;
	}

	@NotNull
	public Color getGutterColor() {
		return LinePainter.gutterColor;
	}

	public int getTabSize() {
		return 4;
	}

	@NotNull
	public RowDecorator getRowDecorator() {
		return rowDecorator;
	}

	private void paintInnerChanges(Line line, Graphics g, int y, PaintBounds bounds) {
		List changes = line.getInnerChanges();
		// A null list means the line has no inner changes to mark.
		if (changes == null) {
			return;
		}
		FontMetrics metrics = bounds.getMetrics();
		String text = line.getText();
		g.setColor(innerChangeColor);
		for (Object each : changes) {
			IndexRangePair range = (IndexRangePair) each;
			// A range with no old-side characters, such as a pure insertion, has nothing to cover
			// in this text.
			if (range.getOldLength() <= 0) {
				continue;
			}
			int x1 = bounds.getLeft() + columnsWidth(text, range.getOldStart(), metrics);
			// The old end is treated as inclusive, so adding 1 gives the edge after the last
			// changed character.
			int x2 = bounds.getLeft() + columnsWidth(text, range.getOldEnd() + 1, metrics);
			// y is the baseline, so the box starts one ascent above it; the width is at least 1
			// pixel, so a zero-width range stays visible.
			g.fillRect(x1, y - metrics.getAscent(), Math.max(1, x2 - x1), metrics.getHeight());
		}
	}

	/**
	 * Width of the first count characters, with tabs expanded to the next tab stop.
	 */
	private int columnsWidth(String text, int count, FontMetrics metrics) {
		int column = 0;
		for (int i = 0; i < Math.min(count, text.length()); i++) {
			// With tab size 4 and text "a\tb", 'a' gives column 1, the tab jumps to 1 - 1 + 4 = 4,
			// and 'b' gives 5.
			column = text.charAt(i) == '\t' ? column - column % getTabSize() + getTabSize() : column + 1;
		}
		// Every column is as wide as a space, which matches a monospaced font.
		return column * metrics.charWidth(' ');
	}
}

/*
 * Plain text view that gets its tab size, anti-aliasing, colours and row decorator from configure.
 * On each paint it decorates the visible rows first and then draws the text over them. Rows are
 * found by dividing pixel offsets by one line height. When the kit's colour provider is a
 * DecorationMap, LinePainter paints each row from that map; otherwise the configured decorator
 * paints each row.
 */
package norterex;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;

/**
 * Root view of an editor: plain text rows of one height, with each row's block decoration and the
 * row decorator painted below the text.
 */
public final class EditorView extends PlainView {
	/**
	 * This tab size applies until configure replaces it.
	 */
	private int tabSize = 4;
	private boolean antiAliased;
	private Color foregroundColor;
	private Color selectionColor;
	private Color gutterColor;
	private RowDecorator decorator;

	public EditorView(Element element) {
		super(element);
	}

	public void configure(int tabSize, boolean antiAliased, Color foregroundColor, Color selectionColor,
	                      Color gutterColor, RowDecorator decorator) {
		this.tabSize = tabSize;
		this.antiAliased = antiAliased;
		this.foregroundColor = foregroundColor;
		this.selectionColor = selectionColor;
		this.gutterColor = gutterColor;
		this.decorator = decorator;
	}

	public RowDecorator getDecorator() {
		return decorator;
	}

	@Override
	protected int getTabSize() {
		return tabSize;
	}

	@Override
	public void paint(Graphics g, Shape a) {
		if (antiAliased && g instanceof Graphics2D) {
			((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		JTextComponent host = (JTextComponent) getContainer();
		// A null colour leaves the host's own colour in place.
		if (foregroundColor != null) {
			host.setForeground(foregroundColor);
		}
		if (selectionColor != null) {
			host.setSelectionColor(selectionColor);
		}
		// Rows are decorated only when a decorator is set and the host is an EditorPane showing a
		// Document2.
		if (decorator != null && host instanceof EditorPane && host.getDocument() instanceof Document2) {
			paintRows((EditorPane) host, g, a.getBounds());
		}
		// The text is painted after the row decorations, so it appears on top of them.
		super.paint(g, a);
	}

	private void paintRows(EditorPane editor, Graphics g, Rectangle alloc) {
		ColorProvider provider = editor.getKit().getColorProvider();
		DecorationMap decorations = provider instanceof DecorationMap ? (DecorationMap) provider : null;
		LineList lines = editor.getEditorDocument().getLines();
		FontMetrics metrics = editor.getFontMetrics(editor.getFont());
		PaintBounds bounds = new PaintBounds(alloc, metrics, this);
		// Without a clip, the whole allocation is painted.
		Rectangle clip = g.getClipBounds() != null ? g.getClipBounds() : alloc;
		int height = metrics.getHeight();
		// With a height of 15, alloc.y 0, clip.y 40 and clip.height 50, the first row is 2 and the
		// last is min(size - 1, 6).
		int first = Math.max(0, (clip.y - alloc.y) / height);
		int last = Math.min(lines.size() - 1, (clip.y + clip.height - alloc.y) / height);
		for (int row = first; row <= last; row++) {
			// The row's top plus the ascent gives the baseline that the decorators expect.
			int baseline = alloc.y + row * height + metrics.getAscent();
			if (decorations != null) {
				// A null gutter colour falls back to LinePainter.gutterColor.
				LinePainter.paintRow(this, g, lines.get(row), baseline, decorations, gutterColor != null ? gutterColor : LinePainter.gutterColor, bounds);
			} else {
				decorator.decorate(this, lines.get(row), g, baseline, bounds);
			}
		}
	}
}

/*
 * Exports the compare held by the environment as an HTML page. doAction asks for a target file,
 * write builds the whole page in a StringBuilder and writes it in one call, and DiffWalker feeds
 * each line pair to a visitor that emits one table row. Each row holds, per side, a line number
 * cell and a text cell. Left-only and changed text is tinted with the scheme's background colour,
 * right-only and changed text with its highlight colour.
 */
package norterex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.swing.JFileChooser;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the shown compare as an HTML page: a two-column table of the lines, changed lines coloured
 * like the compare panes.
 */
final class ExportHtmlAction extends BaseAction {
	private static final AppLogger LOG = LoggerFactory.getLogger("norterex.compare.export");

	@NotNull
	private final Environment environment;
	@NotNull
	private final ColorScheme colors;
	private final String leftTitle;
	private final String rightTitle;
	@NotNull
	private final ParentWindow parent;

	ExportHtmlAction(@NotNull Environment environment, @NotNull ColorScheme colors, String leftTitle, String rightTitle,
	                 @NotNull ParentWindow parent) {
		this.environment = environment;
		this.colors = colors;
		this.leftTitle = leftTitle;
		this.rightTitle = rightTitle;
		this.parent = parent;
		setName("Export as HTML...");
	}

	/**
	 * Does nothing when no diff is loaded or the save dialog is cancelled; the dialog has no
	 * parent window and suggests the name compare.html.
	 */
	public void doAction() {
		DiffModel model = environment.getDiff();
		if (model == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setSelectedFile(new File("compare.html"));
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		try {
			// UTF-8 matches the charset declared in the page's meta tag; closing in finally
			// releases the file even when writing fails.
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			try {
				write(model, writer);
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			LOG.error(e.getMessage(), e);
			Dialogs.showWarning("Export as HTML", "The file could not be written.", e.getMessage(), parent);
		}
	}

	private void write(DiffModel model, final Writer writer) throws IOException {
		final StringBuilder html = new StringBuilder();
		html.append("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>")
				.append(escape(leftTitle)).append(" - ").append(escape(rightTitle)).append("</title></head><body>\n")
				.append("<table style=\"font-family:monospace;border-collapse:collapse\">\n<tr><th></th><th>")
				.append(escape(leftTitle)).append("</th><th></th><th>").append(escape(rightTitle)).append("</th></tr>\n");
		final String left = hex(colors.getBackground());
		final String right = hex(colors.getHighlight());
		DiffWalker.walk(model, new DiffVisitor() {
			public void onLeftOnly(String line, int lineIndex) {
				// The missing side gets a null line and index -1, which cell turns into two empty
				// cells.
				row(html, line, lineIndex, left, null, -1, null);
			}

			public void onRightOnly(String line, int lineIndex) {
				row(html, null, -1, null, line, lineIndex, right);
			}

			public void onEqualBlock(String leftLine, String rightLine, int leftLineIndex, int rightLineIndex) {
				row(html, leftLine, leftLineIndex, null, rightLine, rightLineIndex, null);
			}

			public void onChangedBlock(String leftLine, String rightLine, int leftLineIndex, int rightLineIndex) {
				row(html, leftLine, leftLineIndex, left, rightLine, rightLineIndex, right);
			}
		});
		html.append("</table></body></html>\n");
		writer.write(html.toString());
	}

	private static void row(StringBuilder html, String leftLine, int leftIndex, String leftColor,
	                        String rightLine, int rightIndex, String rightColor) {
		html.append("<tr>");
		cell(html, leftLine, leftIndex, leftColor);
		cell(html, rightLine, rightIndex, rightColor);
		html.append("</tr>\n");
	}

	private static void cell(StringBuilder html, String line, int index, String color) {
		// Index -1 leaves the number cell blank and a null colour omits the style attribute, so
		// equal rows carry no background.
		String style = color != null ? " style=\"background:" + color + "\"" : "";
		html.append("<td>").append(index >= 0 ? String.valueOf(index) : "").append("</td>")
				.append("<td").append(style).append("><pre style=\"margin:0\">")
				.append(line != null ? escape(line) : "").append("</pre></td>");
	}

	private static String hex(java.awt.Color color) {
		// Two lowercase hex digits per channel, e.g. red 255, green 128, blue 0 gives #ff8000;
		// alpha is dropped.
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}

	private static String escape(String text) {
		// Ampersands are replaced first so the entities added afterwards are not escaped again: <
		// becomes &lt;, not &amp;lt;. Null becomes empty, which also covers null titles.
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

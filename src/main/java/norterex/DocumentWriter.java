package norterex;

import java.io.IOException;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the lines of a document, ending each terminated line with the separator of the write
 * options. A last line without terminator stays without one.
 */
public final class DocumentWriter {
	private DocumentWriter() {
	}

	public static void write(@NotNull Document2 document, @NotNull Writer writer, WriteOptions options) throws IOException {
		String separator = options != null ? options.getLineSeparator() : System.lineSeparator();
		LineList lines = document.getLines();
		for (int i = 0; i < lines.size(); i++) {
			String text = ((Line) lines.get(i)).getText();
			int end = text.length();
			if (end > 0 && text.charAt(end - 1) == '\n') {
				end--;
				if (end > 0 && text.charAt(end - 1) == '\r') {
					end--;
				}
				writer.write(text, 0, end);
				writer.write(separator);
			} else {
				writer.write(text);
			}
		}
		writer.flush();
	}
}

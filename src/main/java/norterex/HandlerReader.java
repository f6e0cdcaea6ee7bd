package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a text into lines and hands them to a line processor, then closes the reader.
 */
final class HandlerReader {
	private final LineProcessor processor;

	HandlerReader(LineProcessor processor) {
		this.processor = processor;
	}

	public void read(Reader reader) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader in = new BufferedReader(reader);
		try {
			for (String line; (line = in.readLine()) != null; ) {
				lines.add(line);
			}
		} finally {
			in.close();
		}
		processor.processLines(lines);
		processor.scheduleUpdate();
	}
}

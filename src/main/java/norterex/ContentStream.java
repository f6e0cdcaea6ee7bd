package norterex;

import java.io.IOException;
import java.io.InputStream;

/**
 * Content that can be read, each time from its start.
 */
public interface ContentStream {
	InputStream openStream() throws IOException;
}

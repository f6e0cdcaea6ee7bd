package norterex;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a writer encoding into the given byte stream.
 */
public interface WriterFactory {
	@NotNull
	Writer createWriter(@NotNull OutputStream stream) throws IOException;
}

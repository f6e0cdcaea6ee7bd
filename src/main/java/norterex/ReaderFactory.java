package norterex;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.jetbrains.annotations.NotNull;

/**
 * Creates a reader decoding the given byte stream.
 */
public interface ReaderFactory {
	@NotNull
	Reader createReader(@NotNull InputStream stream) throws IOException;
}

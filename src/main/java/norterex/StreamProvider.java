package norterex;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The three standard streams handed to a process: its output, its error output and its input.
 */
public interface StreamProvider {
	OutputStream newOutputStream();

	OutputStream openErrorStream();

	InputStream openInputStream();
}

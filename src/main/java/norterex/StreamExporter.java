/*
 * Exporter that writes a document to a stream from an OutputProvider. The stream is wrapped in a
 * writer made by a WriterFactory and then buffered, and DocumentWriter does the formatting.
 */
package norterex;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

public class StreamExporter implements Exporter {

    private final OutputProvider target;
    private final WriterFactory encoder;
    private final ResultCallback settings;

    public StreamExporter(OutputProvider target, WriterFactory encoder, ResultCallback settings) {
        if (target == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (encoder == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.target = target;
        this.encoder = encoder;
        // settings may be null; it is only handed back by getSettings.
        this.settings = settings;
    }

    public ResultCallback getSettings() {
        return this.settings;
    }

    public void write(Document2 document, WriteOptions options) throws IOException {
        if (document == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        OutputStream stream = this.target.openStream();
        // Closing the BufferedWriter in finally flushes buffered text and closes the wrapped
        // writer, even when DocumentWriter.write throws.
        Writer writer = new BufferedWriter(this.encoder.createWriter(stream));

        try {
            DocumentWriter.write(document, writer, options);
        } finally {
            writer.close();
        }
    }
}

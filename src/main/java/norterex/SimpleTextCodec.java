package norterex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Text codec made of a reader factory, a writer factory and fixed line endings. With buffered set,
 * the readers and writers are wrapped in buffers.
 */
final class SimpleTextCodec implements TextCodec {
	private final ReaderFactory readerFactory;
	private final WriterFactory writerFactory;
	private final WriteOptions lineEndings;
	private final boolean buffered;

	SimpleTextCodec(ReaderFactory readerFactory, WriterFactory writerFactory, WriteOptions lineEndings, boolean buffered) {
		this.readerFactory = readerFactory;
		this.writerFactory = writerFactory;
		this.lineEndings = lineEndings;
		this.buffered = buffered;
	}

	public Reader createReader(InputStream in) throws IOException {
		Reader reader = readerFactory.createReader(in);
		return buffered ? new BufferedReader(reader) : reader;
	}

	public Writer createWriter(OutputStream out) throws IOException {
		Writer writer = writerFactory.createWriter(out);
		return buffered ? new BufferedWriter(writer) : writer;
	}

	public WriteOptions getLineEndings() {
		return lineEndings;
	}
}

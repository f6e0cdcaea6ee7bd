package norterex;

/**
 * Reads and writes text with one encoding and one kind of line endings.
 */
public interface TextCodec extends ReaderFactory, WriterFactory, ResultCallback {
}

/*
 * Turns a log source into a pushback log for one named revision. Each open() opens a new iterator
 * from the source and wraps it in a ConvertingLogIterator that carries this entry's name,
 * revision, URL and message. That iterator is then wrapped in a StackPushbackIterator.
 */
package norterex;

public class CommitEntry implements PushbackLogSourceProvider {
    private final LogSourceProvider source;
    private final String name;
    private final long revision;
    private SvnUrl url;
    private String message;

    public CommitEntry(LogSourceProvider source, String name, long revision, SvnUrl url, String message) {
        this.source = source;
        this.name = name;
        this.revision = revision;
        this.url = url;
        this.message = message;
    }

    public PushbackLogIterator open() {
        LogIterator logIterator = source.open();
        ConvertingLogIterator iterator = new ConvertingLogIterator(logIterator, name, revision, url, message);
        return new StackPushbackIterator(iterator);
    }
}

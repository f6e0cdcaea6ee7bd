/*
 * Contract for writing a Document2 with given write options, plus a ResultCallback exposed through
 * getSettings.
 */
package norterex;

import java.io.IOException;

public interface Exporter {

    public ResultCallback getSettings();

    public void write(Document2 document, WriteOptions options) throws IOException;
}

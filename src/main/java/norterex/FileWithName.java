/*
 * Immutable pairing of a File with a name string, both stored as given and returned unchanged by
 * the getters.
 */
package norterex;

import java.io.File;

public class FileWithName {

    private final File file;
    private final String name;

    public FileWithName(final File file, final String name) {
        this.file = file;
        this.name = name;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }
}

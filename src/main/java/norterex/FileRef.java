/*
 * Credential entry that pairs the inherited name with a File and a separate path string, both
 * stored as given.
 */
package norterex;

import java.io.File;

public class FileRef extends SshCredentials {

    private final File file;
    private final String path;

    public FileRef(final String name, final File file, final String path) {
        super(name);
        this.file = file;
        this.path = path;
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return path;
    }
}

package norterex;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Output target of an export: a file that is replaced on every openStream call.
 */
public final class OutputProvider {
    @NotNull
    private final File file;

    public OutputProvider(@NotNull File file) {
        this.file = file;
    }

    @NotNull
    public OutputStream openStream() throws IOException {
        return new BufferedOutputStream(new FileOutputStream(file));
    }

    @NotNull
    public File getFile() {
        return file;
    }
}

/*
 * Ordered, duplicate-free list of project root files, read and written as a list through
 * SettingsHelper. Callers receive read-only views and change the contents only through setPaths.
 * setPaths keeps the first of any entries that resolve to the same canonical file and stores it in
 * absolute form.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class RootPaths implements Iterable {

    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.file");
    
    @NotNull
    private final List paths;

    public static void write(
            SettingsWriter writer, String key, RootPaths rootPaths)
            throws SettingsLoadException {
        SettingsHelper.writeList(writer, key, rootPaths.paths);
    }

    public static RootPaths read(SettingsReader reader, String key)
            throws SettingsLoadException {
        List paths = new ArrayList();
        SettingsHelper.readList(reader, key, paths);
        return new RootPaths(paths);
    }

    /**
     * Returns a new instance with the file appended and leaves the original unchanged. If the file
     * is already present, the constructor's duplicate check drops it again.
     */
    public static RootPaths withPath(RootPaths rootPaths, File file) {
        List paths = new ArrayList();
        paths.addAll(rootPaths.paths);
        paths.add(file);
        return new RootPaths(paths);
    }

    public RootPaths(@NotNull List list) {
        paths = new ArrayList();
        setPaths(list);
    }

    public Iterator iterator() {
        return Collections.unmodifiableList(paths).iterator();
    }

    @Override
    public int hashCode() {
        return paths.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Requires exactly the same class and compares the lists in order, so the same roots
        // listed in a different order are not equal.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        } else {
            return paths.equals(((RootPaths) obj).paths);
        }
    }

    @Override
    public String toString() {
        return paths.toString();
    }

    @NotNull
    public List getPaths() {
        return Collections.unmodifiableList(paths);
    }

    /**
     * Duplicates are detected by canonical file, but the stored entry is the absolute form of the
     * first occurrence. Example: /a/b followed by /a/./b canonicalize to the same file, so only
     * /a/b is kept. If canonicalization fails, a warning is logged and the absolute file is used
     * as the key instead.
     */
    public void setPaths(@NotNull List list) {
        paths.clear();
        Set set = new HashSet();
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            File file = (File) i.next();
            File canonicalFile;
            try {
                canonicalFile = file.getCanonicalFile();
            } catch (IOException e) {
                LOG.warn(e.getMessage(), e);
                canonicalFile = file.getAbsoluteFile();
            }
            if (set.add(canonicalFile)) {
                paths.add(file.getAbsoluteFile());
            }
        }
    }
}

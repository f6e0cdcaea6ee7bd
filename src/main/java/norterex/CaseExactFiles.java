/*
 * Returns a file spelled the way the disk lists it, resolving each parent recursively; a root or
 * an unlistable parent leaves the input unchanged.
 */
package norterex;

import java.io.File;

public class CaseExactFiles {
    public static File toExactCase(File file) {
        File parent = file.getParentFile();
        if (parent == null) {
            return file;
        }
        File parentExact = toExactCase(parent);
        File[] children = parentExact.listFiles();
        if (children == null) {
            return file;
        }

        for (File sibling : children) {
            // Matching uses File.equals, which follows the platform's case rules.
            if (sibling.equals(file)) {
                return sibling;
            }
        }

        return file;
    }
}

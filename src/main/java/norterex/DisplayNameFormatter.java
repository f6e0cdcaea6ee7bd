/*
 * Builds a row label from the file name plus a parenthesised suffix. The suffix holds the resolved
 * path when the file has an original name that differs from it, and adds "duplicate!" when
 * isTracked is true. For example, name "a.txt", a differing resolved path "dir/b.txt" and tracked
 * give "a.txt (dir/b.txt, duplicate!)".
 */
package norterex;

class DisplayNameFormatter implements Labeler {

    public String describe(FileMetadata file) {
        String name = file.getPath().getName();
        String originalPath = file.getOriginalName();
        StringBuilder suffixBuilder = new StringBuilder();
        String resolvedPath = file.resolve(true).getPathString();

        if (originalPath != null && !originalPath.equals(resolvedPath)) {
            suffixBuilder.append(resolvedPath);
        }

        if (file.isTracked()) {
            if (suffixBuilder.length() > 0) {
                suffixBuilder.append(", ");
            }
            suffixBuilder.append("duplicate!");
        }

        // With no suffix the bare name is returned; a null name falls through to the exception
        // below.
        if (suffixBuilder.toString().equals("")) {
            if (name != null) {
                return name;
            }
        } else {
            // String concatenation never yields null, so this branch always returns.
            String decoratedName = name + " (" + suffixBuilder.toString() + ")";
            if (decoratedName != null) {
                return decoratedName;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    public String getLabel(Object item) {
        return describe((FileMetadata) item);
    }
}

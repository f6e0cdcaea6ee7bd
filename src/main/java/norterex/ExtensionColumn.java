/*
 * Text column showing the part of the file name after its last dot.
 */
package norterex;

final class ExtensionColumn extends TextColumn {
    public ExtensionColumn() {
        super("Ext.");
    }

    protected String extensionOf(FileMetadata file) {
        String name = file.getPath().getName();
        int dotIndex = name.lastIndexOf('.');
        // A leading dot (".gitignore") or a trailing dot ("a.") gives null; "a.tar.gz" gives "gz".
        if (dotIndex > 0 && dotIndex < name.length() - 1) {
            return name.substring(dotIndex + 1);
        }
        return null;
    }

    @Override
    protected String getValueText(Object row) {
        return extensionOf((FileMetadata) row);
    }
}

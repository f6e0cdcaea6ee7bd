/*
 * Numeric column titled "Size" that sorts on each file's raw size and shows it through an integer
 * NumberFormat for the default locale.
 */
package norterex;

import java.text.NumberFormat;

final class SizeColumn extends FormatterColumn {

    private final NumberFormat sizeFormat;

    public SizeColumn() {
        super("Size");
        this.sizeFormat = NumberFormat.getIntegerInstance();
    }

    protected long sizeOf(FileMetadata file) {
        return file.getSize();
    }

    protected String formatSize(FileMetadata file) {
        long size = sizeOf(file);
        // A negative size gives null text; 1234567 shows as "1,234,567" under an English locale.
        return size < 0L ? null : this.sizeFormat.format(size);
    }

    @Override
    protected String formatLongValue(Object row) {
        return formatSize((FileMetadata) row);
    }

    @Override
    protected long getLongValue(Object row) {
        return sizeOf((FileMetadata) row);
    }
}

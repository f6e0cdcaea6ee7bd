/*
 * Date column titled "Last Changed On" that shows each file's modified date, formatted by the
 * DateFormatProvider given to its base.
 */
package norterex;

import java.util.Date;

final class LastChangedColumn extends DateFormatterBase {
    public LastChangedColumn(DateFormatProvider formatProvider) {
        super("Last Changed On", formatProvider);
    }

    protected Date lastChangedOf(FileMetadata file) {
        return file.getModifiedDate();
    }

    @Override
    protected Date getDate(Object row) {
        return lastChangedOf((FileMetadata) row);
    }
}

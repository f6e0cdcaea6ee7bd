/*
 * Supplies the text that table type-ahead matches for each row: the file path of the ConflictFile
 * in that row.
 */
package norterex;

class FileRowMapper extends TableRowMatcher {
  final FileListPanel owner;

  FileRowMapper(FileListPanel owner, BaseTable table) {
    super(table);
    this.owner = owner;
  }

  protected String pathOf(final ConflictFile file) {
    return file.getFile().getPath();
  }

  @Override
  protected String rowText(final Object entry) {
    return pathOf((ConflictFile) entry);
  }
}

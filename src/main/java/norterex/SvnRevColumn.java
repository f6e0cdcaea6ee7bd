package norterex;

final class SvnRevColumn extends TextColumn {
  private final GitSvnIdTrailer revParser = new GitSvnIdTrailer();

  public SvnRevColumn() {
    super(ColumnNames.svnRevLabel());
  }

  /**
   * Returns null when the commit has no metadata or the metadata fails to parse, so no revision is
   * shown.
   */
  protected String getSvnRev(CommitData commit) {
    String metaData = commit.getMetaData();
    if (metaData == null) return null;

    try {
      // lets the compiler accept the catch clause below
      if (false) {
        throw (ConfigException) null;
      }
      return String.valueOf(this.revParser.parseMetadata(metaData).getRevision());
    } catch (ConfigException e) {
      return null;
    }
  }

  public int compare(CommitData o1, CommitData o2, boolean ascending) {
    return 0;
  }

  @Override
  protected String getValueText(Object value) {
    return this.getSvnRev((CommitData) value);
  }

  /**
   * Casts both values to CommitData and delegates to the typed overload.
   */
  public int compare(Object o1, Object o2, boolean ascending) {
    return this.compare((CommitData) o1, (CommitData) o2, ascending);
  }
}

/*
 * Type-ahead matcher for commit table rows: a row's text is the cache key of the commit the
 * repository handle returns for it, and a row also matches when the optional fallback accepts it,
 * which is checked first.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class CommitRowRenderer extends TableRowMatcher {
  final RepoHandle context;
  final TableRowMatcher fallback;

  CommitRowRenderer(BaseTable rows, RepoHandle context, TableRowMatcher fallback) {
    super(rows);
    this.context = context;
    this.fallback = fallback;
  }

  @NotNull
  @Override
  protected TextMatcher createSearchRules() {
    return MatcherFactory.create(true, MatchMode.DEFAULT);
  }

  @Override
  protected String rowText(Object row) {
    CommitData commit = (CommitData) this.context.lookup(row);
    // Rows with no commit yield null text.
    return commit == null ? null : commit.getCacheKey();
  }

  @Override
  public boolean matchesRow(@NotNull StringMatcher position, int row) {
    return this.fallback != null && this.fallback.matchesRow(position, row)
        || super.matchesRow(position, row);
  }
}

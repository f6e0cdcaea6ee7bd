/*
 * Type-ahead search over table rows that matches against each row's label. The search rules come
 * from the panel's matcher factory; a default case-insensitive matcher is used only while that
 * factory is not yet set.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class LabelledSearch extends TableRowMatcher {
    final Labeler labeler;
    final FilterTreePanel owner;

    LabelledSearch(FilterTreePanel owner, BaseTable table, Labeler labeler) {
        super(table);
        this.labeler = labeler;
        this.owner = owner;
    }

    @NotNull
    @Override
    protected TextMatcher createSearchRules() {
        return (TextMatcher) (this.owner.matcherFactory == null ? MatcherFactory.create(true, MatchMode.DEFAULT) : this.owner.matcherFactory.getMatcher());
    }

    @Override
    protected String rowText(Object o) {
        return this.labeler.getLabel(o);
    }
}

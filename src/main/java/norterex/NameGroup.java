/*
 * Filters a list down to the items whose label matches the search text, under the menu title
 * "Name". With null text every item is kept, returned as an unmodifiable view of the input.
 * Otherwise the text is compiled once, using the caller's matcher factory (which may switch to
 * regular expressions) or else a default matcher. Matching items are kept in their original order
 * in a new list.
 */
package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Match by label
 */
public class NameGroup implements ItemListProvider {
    private final Labeler labeler;

    public NameGroup(@NotNull Labeler labeler) {
        this.labeler = labeler;
    }

    @NotNull
    public String getTitle() {
        return "Name";
    }

    @NotNull
    public List filter(@NotNull List items, @Nullable String text, boolean ignoreCase, @Nullable RowProvider matcherFactory) {
        List matches;
        if (text == null) {
            matches = Collections.unmodifiableList(items);
        } else {
            TextMatcher dataModel = matcherFactory != null ? matcherFactory.getDataModel(ignoreCase) : MatcherFactory.create(ignoreCase, MatchMode.DEFAULT);
            StringMatcher matcher = dataModel.compile(text);
            matches = new ArrayList(items.size());
            Iterator ite = items.iterator();

            while (ite.hasNext()) {
                Object item = ite.next();
                if (matcher.matches(this.labeler.getLabel(item))) {
                    matches.add(item);
                }
            }
        }

        return matches;
    }
}

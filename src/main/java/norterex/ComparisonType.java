/*
 * Defines a closed set of three comparison kinds, each pairing an internal name kept by StringEnum
 * with a human-readable description.
 */
package norterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ComparisonType extends StringEnum {
    public static final ComparisonType WORKING_TREE_VS_INDEX =
            new ComparisonType("working-tree-vs-index", "Index vs. Working Tree");
    public static final ComparisonType WORKING_TREE_VS_HEAD =
            new ComparisonType("working-tree-vs-head", "HEAD vs. Working Tree");
    public static final ComparisonType INDEX_VS_HEAD =
            new ComparisonType("index-vs-head", "HEAD vs. Index");

    /**
     * A fixed, read-only list of the three constants in declaration order; add or remove calls
     * throw UnsupportedOperationException.
     */
    public static final List ALL = Collections.unmodifiableList(
            Arrays.asList(WORKING_TREE_VS_INDEX, WORKING_TREE_VS_HEAD, INDEX_VS_HEAD));

    private final String description;

    /**
     * The constructor is private, so the three constants above are the only instances.
     */
    private ComparisonType(final String internal, final String description) {
        super(internal);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

package norterex;

/**
 * Maps diff ranges and blocks onto one side of a diff.
 */
public interface Scale {
	int getStartLine(IndexRangePair segment);

	int getEndLine(IndexRangePair segment);

	int getLineCount(IndexRangePair segment);

	ScrollTarget createView(Highlight highlight);

	Palette createPane();

	DecorationMap createLayout();
}

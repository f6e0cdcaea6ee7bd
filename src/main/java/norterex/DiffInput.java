package norterex;

import java.util.List;

/**
 * The texts a diff job compares, as lists of line strings without terminators, and how to compare
 * them.
 */
public interface DiffInput {
	Tokenizer getTokenizers();

	DiffOptions getTokenizerSettings();

	List getLeftLines();

	List getRightLines();

	DiffOptions getComparisonOptions();
}

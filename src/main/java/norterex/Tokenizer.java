package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a line into tokens for inner-line diffs: runs of letters and digits, runs of whitespace
 * and single other characters. Joined, the tokens give the line back.
 */
public final class Tokenizer {
	private final DiffOptions options;

	public Tokenizer(DiffOptions options) {
		this.options = options;
	}

	/**
	 * A tokenizer for other comparison settings.
	 */
	public Tokenizer create(DiffOptions settings) {
		return new Tokenizer(settings);
	}

	public DiffOptions getOptions() {
		return options;
	}

	public List<String> tokenize(String line) {
		List<String> tokens = new ArrayList<String>();
		int i = 0;
		while (i < line.length()) {
			int start = i;
			char c = line.charAt(i++);
			if (Character.isLetterOrDigit(c) || c == '_') {
				while (i < line.length() && (Character.isLetterOrDigit(line.charAt(i)) || line.charAt(i) == '_')) {
					i++;
				}
			} else if (Character.isWhitespace(c)) {
				while (i < line.length() && Character.isWhitespace(line.charAt(i))) {
					i++;
				}
			}
			tokens.add(line.substring(start, i));
		}
		return tokens;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Turns search patterns into matchers.
 */
public interface TextMatcher {
	@NotNull
	StringMatcher compile(@NotNull String pattern);
}

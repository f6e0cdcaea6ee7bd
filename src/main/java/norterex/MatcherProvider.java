package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Provides a {@link TextMatcher}.
 */
public interface MatcherProvider {
	@NotNull TextMatcher getMatcher();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Gives the commit message history that commands record their messages in.
 */
public interface HistoryProvider {
	@NotNull
	CommitMessageHistory getHistory();
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Work that runs in the background, reporting to the context and following the options' cancel
 * request.
 */
public interface Job {
	void execute(@NotNull StatusSink context, @NotNull JobOptions options) throws JobFailedException;
}

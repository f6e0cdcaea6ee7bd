package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The secrets access of one prompt session: it hands on to the given store, if any, and asks in
 * the session's window.
 */
public final class SessionKnownHostsStore implements KnownHostsStore {
	@Nullable
	private final KnownHostsStore parent;
	@NotNull
	private final ParentWindow window;

	public SessionKnownHostsStore(@Nullable KnownHostsStore parent, @NotNull ParentWindow window) {
		this.parent = parent;
		this.window = window;
	}
}

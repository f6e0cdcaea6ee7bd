package norterex;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The menu model of one window: the window kind's menu bar layout and action definitions with
 * their default bindings, together with the accelerators the user configured for that kind.
 */
public final class RepositoryMenu {
	@NotNull
	private final WindowAccelerators accelerators;
	@NotNull
	private final MenuBarSettings menuBar;
	@NotNull
	private final ActionMap definitions;
	@NotNull
	private final Map bindings;

	public RepositoryMenu(@NotNull WindowAccelerators accelerators, @NotNull MenuBarSettings menuBar, @NotNull ActionMap definitions,
	                      @NotNull Map bindings) {
		this.accelerators = accelerators;
		this.menuBar = menuBar;
		this.definitions = definitions;
		this.bindings = bindings;
	}
}

package norterex;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Actions of one window: the shared action definitions of its kind, and the actions this window
 * binds to their ids. The context and frame identify the window kind and the window; init builds
 * the window's repository menu model from its accelerators.
 */
public abstract class ActionSet {
	@NotNull
	private final ActionMap definitions;
	@NotNull
	private final WindowAccelerators accelerators;
	private final Map<ActionId, BaseAction> actions = new LinkedHashMap<ActionId, BaseAction>();
	private RepositoryMenu repositoryMenu;

	protected ActionSet(@NotNull ActionMap definitions, @NotNull ActionContext context, @NotNull WindowAccelerators accelerators,
	                    @NotNull LayoutFactory state, @NotNull JobContext frame) {
		this.definitions = definitions;
		this.accelerators = accelerators;
	}

	@NotNull
	protected abstract RepositoryMenu createRepositoryMenu(@NotNull WindowAccelerators accelerators);

	/**
	 * Binds the action to the id, replacing an earlier binding. The action takes the name,
	 * description, icon and configured key stroke of the id's definition.
	 */
	public final void register(@NotNull ActionId id, @NotNull BaseAction action) {
		action.setId(id);
		MenuItemBuilder definition = (MenuItemBuilder) definitions.getBindings().get(id);
		if (definition != null) {
			action.setName(definition.getName());
			action.setShortDescription(definition.getShortDescription());
			if (definition.getIcon() != null) {
				action.setSmallIcon(definition.getIcon());
				action.setIconText(definition.getIconText());
			}
		}
		accelerators.add(action);
		actions.put(id, action);
	}

	/**
	 * Binds the action and lets the state model keep its enabled state current.
	 */
	public final void register(@NotNull ActionId id, @NotNull BaseAction action, @NotNull LayoutFactory state) {
		register(id, action);
		state.addAction(action);
	}

	/**
	 * The bound actions by id.
	 */
	@NotNull
	public final Map getActions() {
		return Collections.unmodifiableMap(actions);
	}

	public void init() {
		repositoryMenu = createRepositoryMenu(accelerators);
	}

	/**
	 * Null before init and after dispose.
	 */
	public final RepositoryMenu getRepositoryMenu() {
		return repositoryMenu;
	}

	public void dispose() {
		actions.clear();
		repositoryMenu = null;
	}
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Actions that move the selected file between the working tree and the Index.
 */
public interface TreeModels {
	@NotNull
	BaseAction getStagedModel();

	@NotNull
	BaseAction getUnstagedModel();
}

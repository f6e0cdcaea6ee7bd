package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers for checking the action definitions.
 */
public final class MappingDiagnostics {
	private MappingDiagnostics() {
	}

	/**
	 * True while an action mapping is generated (system property "q.generateActionMapping"), when
	 * the checks of action texts are skipped.
	 */
	public static boolean generateActionMapping() {
		return Boolean.getBoolean("q.generateActionMapping");
	}

	/**
	 * The action's id, or its class if it has none.
	 */
	@NotNull
	public static String describe(@Nullable Object action) {
		if (action instanceof BaseAction && ((BaseAction) action).getId() != null) {
			return ((BaseAction) action).getId().toString();
		}
		return ObjectNames.describe(action);
	}
}

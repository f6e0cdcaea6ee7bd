package norterex;

import javax.swing.Icon;
import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Kind of a message dialog, which decides the icon it shows.
 */
public final class DialogType {
	private final String name;
	private final String iconKey;

	/**
	 * iconKey names the icon in the UIManager defaults, e.g. "OptionPane.warningIcon".
	 */
	public DialogType(@NotNull String name, @NotNull String iconKey) {
		this.name = name;
		this.iconKey = iconKey;
	}

	@NotNull
	public String getName() {
		return name;
	}

	@Nullable
	public Icon getIcon() {
		return UIManager.getIcon(iconKey);
	}

	public String toString() {
		return name;
	}
}

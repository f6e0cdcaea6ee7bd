/*
 * DefaultColorScheme variant that dims whatever is not marked. Pair line colors and hidden-node
 * branch colors use Table.foreground only for marked labels and textInactiveText otherwise.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusColorScheme extends DefaultColorScheme {
	public static final StatusColorScheme INSTANCE = new StatusColorScheme();
	private static final Color inactiveText = UIManager.getColor("textInactiveText");

	private static final Color activeForeground = UIManager.getColor("Table.foreground");

	/**
	 * The constructor is private, so INSTANCE is the only instance.
	 */
	private StatusColorScheme() {}

	@Override
	protected Color getPairColor(@NotNull final RefLabelIcon firstLabel, @Nullable final RefLabelIcon secondLabel) {
		if (firstLabel == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Example: both labels marked gives Table.foreground; a null second label, or either label
		// unmarked, gives textInactiveText.
		return (secondLabel == null || !firstLabel.isMarked() || !secondLabel.isMarked()) ? StatusColorScheme.inactiveText : StatusColorScheme.activeForeground;
	}

	@Override
	@NotNull
	public Color getColorFor(@NotNull final RefLabelIcon label) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Color c = label.isMarked() ? StatusColorScheme.activeForeground : StatusColorScheme.inactiveText;
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}
}

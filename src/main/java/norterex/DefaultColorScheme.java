/*
 * Base graph color scheme, exposed as a shared INSTANCE and open to subclasses through getColorFor
 * and getPairColor. Colors come from the look and feel's table keys, fixed tints blended with
 * white, a green shade and a red shade. Most getters first fall back to the inactive text color or
 * the table background when unfocused, then choose by node visibility, ref kind or selection
 * state. Each getter throws IllegalStateException if the chosen color is null.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultColorScheme implements GraphColors {

	public static final DefaultColorScheme INSTANCE = new DefaultColorScheme();

	private static final Color tableBackground = UIManager.getColor("Table.background");
	private static final Color inactiveText = UIManager.getColor("textInactiveText");

	private static final Color background = UIManager.getColor("Table.background");
	private static final Color selectionBackground = UIManager.getColor("Table.selectionBackground");
	/**
	 * defaultSelectionColor falls back to the focused selection background when no unfocused color
	 * applies.
	 */
	private static final Color unfocusedSelectionBackground = DefaultColorScheme.defaultSelectionColor();
	private static final Color selectionForeground = UIManager.getColor("Table.selectionForeground");

	private static final Color foreground = UIManager.getColor("Table.foreground");
	/**
	 * Copies selectionForeground after that field is initialized. Moving this declaration above it
	 * would copy null, because static fields initialize in declaration order.
	 */
	private static final Color selectedForeground = DefaultColorScheme.selectionForeground;

	private static final Color defaultForeground = UIManager.getColor("Table.foreground");

	/**
	 * Lane tints: orange for tags, green for branches and yellow for remotes, each blended with
	 * white.
	 */
	private static final Color orangeTint = ColorUtil.blend(Color.ORANGE, Color.WHITE, 0.75);
	private static final Color greenTint = ColorUtil.blend(Color.GREEN, Color.WHITE, 0.85);
	private static final Color yellowTint = ColorUtil.blend(Color.YELLOW, Color.WHITE, 0.85);

	/**
	 * greenShade is the focused background; redTint is the selected-text color when maybeFocused
	 * is false.
	 */
	private static final Color greenShade = ColorUtil.shade(Color.GREEN, 0.5, 0.5);
	private static final Color redTint = ColorUtil.shade(Color.RED, 0.3, 1.0);

	protected DefaultColorScheme() {
	}

	@Override
	@NotNull
	public Color getLineColor(RefLabelIcon child, RefLabelIcon parent, boolean selected, boolean focused) {
		if (!focused) {
			final Color c = DefaultColorScheme.inactiveText;
			if (c != null) {
				return c;
			}
		} else if (child == null) {
			// With a null child, the parent is passed as firstLabel and null as secondLabel.
			final Color color = selected ? DefaultColorScheme.selectionForeground : this.getPairColor((RefLabelIcon) Assert.notNull(parent), child);
			if (color != null) {
				return color;
			}
		} else if (!child.getNode().isHidden()) {
			final Color lightGray = Color.LIGHT_GRAY;
			if (lightGray != null) {
				return lightGray;
			}
		} else {
			final Color color = selected ? DefaultColorScheme.selectionForeground : this.getPairColor(child, parent);
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public Color getBranchColor(@NotNull final RefLabelIcon label, final boolean activeRow, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (!focused) {
			final Color c = DefaultColorScheme.inactiveText;
			if (c != null) {
				return c;
			}
		} else if (!label.getNode().isHidden()) {
			final Color c2 = Color.lightGray;
			if (c2 != null) {
				return c2;
			}
		} else {
			final Color color = activeRow ? DefaultColorScheme.selectedForeground : this.getColorFor(label);
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * Subclass hook; the default ignores the label and returns Table.foreground.
	 */
	protected Color getColorFor(@NotNull final RefLabelIcon label) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return DefaultColorScheme.foreground;
	}

	@Override
	@NotNull
	public Color getRowColor(@NotNull final RefLabelIcon ref, final boolean selected, final boolean maybeFocused, final boolean focused) {
		if (ref == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Example: selected and maybeFocused with focused false gives the unfocused selection
		// background. Any row that is not both selected and maybeFocused gets Table.background.
		if (selected && maybeFocused) {
			final Color color = focused ? DefaultColorScheme.selectionBackground : DefaultColorScheme.unfocusedSelectionBackground;
			if (color != null) {
				return color;
			}
		} else {
			final Color color = DefaultColorScheme.background;
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public Color getLaneColor(@NotNull final RefLabelIcon label, @NotNull final NodeRef ref, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ref == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (!focused) {
			final Color tableBackground = DefaultColorScheme.tableBackground;
			if (tableBackground != null) {
				return tableBackground;
			}
		} else if (ref.getRef().isTag()) {
			final Color orangeTint = DefaultColorScheme.orangeTint;
			if (orangeTint != null) {
				return orangeTint;
			}
		} else if (ref.getRef().isRemote()) {
			final Color yellowTint = DefaultColorScheme.yellowTint;
			if (yellowTint != null) {
				return yellowTint;
			}
		} else {
			// Anything that is neither tag nor remote must be a branch; the assertion carries the
			// ref's full name.
			Assert.isTrue(ref.getRef().isBranch(), ref.getRef().getFullName());
			final Color greenTint = DefaultColorScheme.greenTint;
			if (greenTint != null) {
				return greenTint;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public Color getDotColor(@NotNull final RefLabelIcon label, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Color c = focused ? DefaultColorScheme.defaultForeground : DefaultColorScheme.inactiveText;
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public Color getBackground(final boolean focused) {
		final Color c = focused ? DefaultColorScheme.greenShade : DefaultColorScheme.inactiveText;
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public Color getTextColor(@NotNull final RefLabelIcon label, final boolean activeRow, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Color c = this.getBranchColor(label, activeRow, focused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public Color getSelectedTextColor(@NotNull final RefLabelIcon label, final boolean maybeFocused, final boolean selected, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Order: unselected gives the table background, selected without maybeFocused gives the
		// red tint, and otherwise the focused or unfocused selection background is used.
		if (!selected) {
			final Color background = DefaultColorScheme.background;
			if (background != null) {
				return background;
			}
		} else if (!maybeFocused) {
			final Color redTint = DefaultColorScheme.redTint;
			if (redTint != null) {
				return redTint;
			}
		} else {
			final Color color = focused ? DefaultColorScheme.selectionBackground : DefaultColorScheme.unfocusedSelectionBackground;
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	/**
	 * The default ignores the second label and uses the first label's own color.
	 */
	protected Color getPairColor(@NotNull final RefLabelIcon firstLabel, @Nullable final RefLabelIcon secondLabel) {
		if (firstLabel == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
		return firstLabel.getColor();
	}

	// Uses the look and feel's unfocused selection background where it is relevant and available.
	private static Color defaultSelectionColor() {
		Color color = null;
        if (!Platform.hasFocusedSelection()) {
            color = UIManager.getColor("Table.selectionBackgroundUnFocused");
        }
        return (color != null) ? color : UIManager.getColor("Table.selectionBackground");
	}
}

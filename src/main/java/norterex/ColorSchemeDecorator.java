/*
 * Wraps another GraphColors. It overrides line, branch and row colors for labels that subclasses
 * flag through four predicates, and delegates lane, dot, background and the remaining row colors.
 * Text colors reuse the branch colors, and selected-text colors reuse the row colors. Each getter
 * returns a non-null Color or throws IllegalStateException when the chosen look-and-feel color is
 * missing.
 */
package norterex;

import java.awt.Color;

import javax.swing.UIManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ColorSchemeDecorator implements GraphColors {

	/**
	 * These values are read from UIManager once, at class initialization. Any of them is null if
	 * the look and feel lacks the key, and the getter that picks a null value throws.
	 */
	private static final Color inactiveText = UIManager.getColor("textInactiveText");
	private static final Color selectionForeground = UIManager.getColor("Table.selectionForeground");
	/**
	 * Shaded green used for highlighted lines and marked branches.
	 */
	private static final Color lightGreen = ColorUtil.shade(Color.GREEN, 0.7, 0.7);
	private static final Color selectionForegroundAlt = UIManager.getColor("Table.selectionForeground");
	private static final Color foreground = UIManager.getColor("Table.foreground");
	private static final Color inactiveTextAlt = UIManager.getColor("textInactiveText");

	private final GraphColors delegate;

	/**
	 * isHighlighted and isDimmed decide line colors for a pair of labels. isMarked and isFaded
	 * decide branch colors, and isMarked also selects the row color.
	 */
	protected abstract boolean isHighlighted(@NotNull final RefLabelIcon label, @Nullable final RefLabelIcon other);

	protected abstract boolean isDimmed(@NotNull final RefLabelIcon label, @Nullable final RefLabelIcon other);

	protected abstract boolean isMarked(@NotNull final RefLabelIcon label);

	protected abstract boolean isFaded(@NotNull final RefLabelIcon label);

	protected ColorSchemeDecorator(final GraphColors delegate) {
		if (delegate == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.delegate = delegate;
	}

	@Override
	@NotNull
	public final Color getLineColor(final RefLabelIcon label, final RefLabelIcon label2, final boolean selected, final boolean focused) {
		// Checks run in order: unfocused, highlighted, dimmed, then selected or not. The first
		// match wins, so a highlighted pair in an unfocused view still gets the inactive color.
		if (!focused) {
			final Color c = ColorSchemeDecorator.inactiveText;
			if (c != null) {
				return c;
			}
		} else if (this.isHighlighted(label, label2)) {
			final Color c2 = ColorSchemeDecorator.lightGreen;
			if (c2 != null) {
				return c2;
			}
		} else if (this.isDimmed(label, label2)) {
			final Color c3 = ColorSchemeDecorator.foreground;
			if (c3 != null) {
				return c3;
			}
		} else {
			// Example: focused, neither highlighted nor dimmed, and selected gives
			// Table.selectionForeground; the same but unselected gives textInactiveText.
			final Color color = selected ? ColorSchemeDecorator.selectionForeground : ColorSchemeDecorator.inactiveTextAlt;
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public final Color getLaneColor(@NotNull final RefLabelIcon label, @NotNull final NodeRef ref, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (ref == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// Lane colors come unchanged from the delegate.
		final Color c = this.delegate.getLaneColor(label, ref, focused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public final Color getDotColor(@NotNull final RefLabelIcon label, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Color c = this.delegate.getDotColor(label, focused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public final Color getBranchColor(@NotNull final RefLabelIcon label, final boolean activeRow, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Same order as line colors, with isMarked and isFaded in place of the pair predicates.
		if (!focused) {
			final Color c = ColorSchemeDecorator.inactiveText;
			if (c != null) {
				return c;
			}
		} else if (this.isMarked(label)) {
			final Color c2 = ColorSchemeDecorator.lightGreen;
			if (c2 != null) {
				return c2;
			}
		} else if (this.isFaded(label)) {
			final Color c3 = ColorSchemeDecorator.foreground;
			if (c3 != null) {
				return c3;
			}
		} else {
			final Color color = activeRow ? ColorSchemeDecorator.selectionForeground : ColorSchemeDecorator.inactiveTextAlt;
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public final Color getRowColor(@NotNull final RefLabelIcon label, final boolean maybeFocused, final boolean rowFocused, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Only a marked label with both flags true gets Table.selectionForeground; every other
		// combination defers to the delegate.
		if (maybeFocused && rowFocused && this.isMarked(label)) {
			final Color selectionForegroundAlt = ColorSchemeDecorator.selectionForegroundAlt;
			if (selectionForegroundAlt != null) {
				return selectionForegroundAlt;
			}
		} else {
			final Color color = this.delegate.getRowColor(label, maybeFocused, rowFocused, focused);
			if (color != null) {
				return color;
			}
		}
        throw new IllegalStateException("@NotNull method must not return null");
	}

	@Override
	@NotNull
	public final Color getBackground(final boolean focused) {
		final Color c = this.delegate.getBackground(focused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public final Color getTextColor(@NotNull final RefLabelIcon label, final boolean maybeFocused, final boolean focused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// maybeFocused is passed as activeRow, so text always matches the branch color.
		final Color c = this.getBranchColor(label, maybeFocused, focused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}

	@Override
	@NotNull
	public final Color getSelectedTextColor(@NotNull final RefLabelIcon label, final boolean maybeFocused, final boolean focused, final boolean selectionFocused) {
		if (label == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Arguments pass through by position: focused lands in getRowColor's rowFocused and
		// selectionFocused in its focused.
		final Color c = this.getRowColor(label, maybeFocused, focused, selectionFocused);
		if (c == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
		return c;
	}
}

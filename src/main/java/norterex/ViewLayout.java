package norterex;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

/**
 * An arrangement of the parts of a compare view. FIRST shows the two sides next to each other,
 * SECOND one above the other.
 */
public abstract class ViewLayout {
	public static final ViewLayout FIRST = new StackedViewLayout("Side by Side");
	public static final ViewLayout SECOND = new SplitViewLayout("Top and Bottom");

	private final String title;

	protected ViewLayout(@NotNull String title) {
		this.title = title;
	}

	@NotNull
	public final String getTitle() {
		return title;
	}

	/**
	 * Arranges the parts of the view into one component.
	 */
	@NotNull
	public abstract JComponent build(@NotNull Environment frame);

	public String toString() {
		return title;
	}
}

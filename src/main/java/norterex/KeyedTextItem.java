package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one text per key. In StatusTextItem, the shown text is whatever LastValueMap.last() returns,
 * with the default text used when that is null.
 */
public interface KeyedTextItem extends Displayable {
	/**
	 * Sets the text associated with a particular <b><code>key</code></b>; the display
	 * may be updated later.
	 *
	 * @param key The identification value for <b><code>message</code></b>.
	 * @param message The text for the <b><code>key</code></b>.
	 */
	void setValue(@NotNull final Comparable key, @Nullable final String message);

	/**
	 * Sets the text associated with a particular <b><code>key</code></b> and updates
	 * the display immediately.
	 *
	 * @param key The identification value for <b><code>message</code></b>.
	 * @param message The text for the <b><code>key</code></b>.
	 */
	void updateValue(@NotNull final Comparable key, @Nullable final String message);
}

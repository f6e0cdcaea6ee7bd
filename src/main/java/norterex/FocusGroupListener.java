package norterex;

/**
 * Receives focus group changes from a FocusTracker.
 */
public interface FocusGroupListener {
	/**
	 * A group received focus or has been unfocused.
	 *
	 * @param group Receiving focus or <code>null</code> for unfocusing.
	 */
	void onFocusChanged(FocusGroup group);
}

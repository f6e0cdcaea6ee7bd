package norterex;

/**
 * Progress is a fraction from 0.0 to 1.0, not a percent. setPendingProgress is the path for any
 * thread; setProgress is for the EDT only.
 */
public interface ProgressValue extends Displayable {
	/**
	 * Sets the pending progress for the underlying item.
	 *
	 * <p> Implementation is required to update the visual component at an
	 * undisclosed time in the future. This method may be called from any
	 * thread.
	 *
	 * @param progress A value between 0.0 and 1.0 or {@link Double#NaN}
	 *                 to show an indeterminate progress.
	 */
	void setPendingProgress(double progress);
	
	/**
	 * Sets the current progress for the underlying item.
	 *
	 * <p> Implementation is required to update the visual component with the
	 * given value. This method can only be called from the EDT.
	 *
	 * @param progress A value between 0.0 and 1.0 or {@link Double#NaN}
	 *                 to show an indeterminate progress.
	 */
	void setProgress(double progress);
}

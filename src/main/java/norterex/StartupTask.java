package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A step the start-up runs on the event thread before any window opens. It records its success in
 * the result holder; without success the application does not start.
 */
public abstract class StartupTask {
	private final ValueHolder result;

	protected StartupTask( @NotNull ValueHolder result ) {
		this.result = result;
	}

	/**
	 * Event thread only.
	 */
	public abstract void run( @NotNull ParentWindow parent );

	protected final void succeed() {
		result.setValue( Boolean.TRUE );
	}
}

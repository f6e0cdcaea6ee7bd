package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps the parties to tell when the settings change.
 */
public interface ListenerRegistry {
	void addListener( @NotNull Notifiable listener );

	void removeListener( @NotNull Notifiable listener );
}

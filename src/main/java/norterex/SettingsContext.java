package norterex;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Path variables of a settings file, such as "~" for the user's home, by name.
 */
public final class SettingsContext {
	private final Map variables = new LinkedHashMap();

	public void put( @NotNull String name, @NotNull String value ) {
		variables.put( name, value );
	}

	public void put( @NotNull String name, @NotNull File value ) {
		put( name, value.getAbsolutePath() );
	}

	@NotNull
	public Map getVariables() {
		return Collections.unmodifiableMap( variables );
	}
}

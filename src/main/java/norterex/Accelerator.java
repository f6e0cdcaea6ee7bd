package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * The accelerators of one set of actions as stored: for each action id its key stroke, or none.
 */
public final class Accelerator implements Persistable {
	private static final String NONE = "none";

	private final Map accelerators = new LinkedHashMap();

	public static void register( @NotNull SettingsBuilder builder ) {
		builder.register( "Accelerators", Accelerator.class, new Factory() );
	}

	/**
	 * Takes the accelerators the repository's actions have now, for the given action bindings.
	 */
	public Accelerator( @NotNull WindowAccelerators repository, @NotNull Map bindings ) {
		final Map items = repository.getActions().getBindings();
		for ( Iterator it = bindings.keySet().iterator(); it.hasNext(); ) {
			final ActionId id = (ActionId)it.next();
			final MenuItemBuilder item = (MenuItemBuilder)items.get( id );
			if ( item != null ) {
				final KeyStroke current = item.getAccelerator();
				accelerators.put( id.getValue(), current != null ? current.toString() : NONE );
			}
		}
	}

	Accelerator() {
	}

	/**
	 * Gives the actions of the bindings their stored accelerator; actions without one keep theirs.
	 */
	public void copyTo( @NotNull Map bindings, @NotNull WindowAccelerators repository ) {
		final Map items = repository.getActions().getBindings();
		for ( Iterator it = bindings.keySet().iterator(); it.hasNext(); ) {
			final ActionId id = (ActionId)it.next();
			final MenuItemBuilder item = (MenuItemBuilder)items.get( id );
			final String stored = (String)accelerators.get( id.getValue() );
			if ( item == null || stored == null ) {
				continue;
			}
			if ( NONE.equals( stored ) ) {
				item.setAccelerator( null );
			} else if ( KeyStroke.getKeyStroke( stored ) != null ) {
				item.setAccelerator( KeyStroke.getKeyStroke( stored ) );
			}
		}
	}

	/**
	 * The ids as a list, then each one's key stroke under its id.
	 */
	public void save( @NotNull SettingsWriter writer ) {
		writer.writeStringList( "ids", new ArrayList<String>( accelerators.keySet() ) );
		for ( Iterator it = accelerators.entrySet().iterator(); it.hasNext(); ) {
			final Map.Entry entry = (Map.Entry)it.next();
			writer.writeString( (String)entry.getKey(), (String)entry.getValue() );
		}
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		final List<String> ids = new ArrayList<String>();
		reader.readStringList( "ids", ids );
		accelerators.clear();
		for ( String id : ids ) {
			final String keyStroke = reader.readString( id, null );
			if ( keyStroke != null ) {
				accelerators.put( id, keyStroke );
			}
		}
	}

	private static final class Factory implements RecordFactory {
		public Persistable create() {
			return new Accelerator();
		}
	}
}

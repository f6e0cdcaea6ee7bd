package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Log settings of one repository root: the columns of its commit table, which are stored, and the
 * branch selections made in this run, the current one first among them.
 */
public final class LogSettings implements CommitSelectionView, Persistable {
	private TableSettings model;
	private final List selectedItems = new ArrayList();
	private LogRoots handler;
	private boolean editable;

	@NotNull
	public TableSettings getModel() {
		if ( model == null ) {
			model = new TableSettings();
		}
		return model;
	}

	public void setEditable( boolean editable ) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/**
	 * A branch selection has been made.
	 */
	public boolean isSelectionValid() {
		return handler != null;
	}

	@NotNull
	public List getSelectedItems() {
		return Collections.unmodifiableList( selectedItems );
	}

	/**
	 * Remembers a selection; one remembered already moves to the end.
	 */
	public void add( @NotNull Object selection ) {
		selectedItems.remove( selection );
		selectedItems.add( selection );
	}

	/**
	 * The selection the log currently shows.
	 */
	public void setHandler( @Nullable LogRoots handler ) {
		this.handler = handler;
		if ( handler != null ) {
			selectedItems.remove( handler );
			selectedItems.add( 0, handler );
		}
	}

	public void save( @NotNull SettingsWriter writer ) throws SettingsLoadException {
		writer.writeObject( "table", model );
	}

	public void load( @NotNull SettingsReader reader ) throws SettingsLoadException {
		model = (TableSettings)reader.readObject( "table", model );
	}

	static final class Factory implements RecordFactory {
		public Persistable create() {
			return new LogSettings();
		}
	}
}

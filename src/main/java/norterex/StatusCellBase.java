/*
 * Base for selection-driven actions that copy a text form of the single selected item to the
 * clipboard. A subclass chooses only the text, through formatText. Each instance registers itself
 * as a listener on its selection when constructed. Static factories build the three cell variants
 * and set up a menu item's shortcuts.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public abstract class StatusCellBase extends RefreshGuard<ActionCondition>
{
	public static MenuItemBuilder configureBounds( MenuItemBuilder desc ) {
		desc.setShortcuts( 67, 5, 155, 9 );
		return desc;
	}

	public static BaseAction createPrimaryCell( @NotNull RevisionSelection selection ) {
		return new StatusCell( selection );
	}

	public static BaseAction createSecondaryCell( @NotNull RevisionSelection selection ) {
		return new ShortNameTreeAdapter( selection );
	}

	public static BaseAction createTertiaryCell( @NotNull RevisionSelection selection ) {
		return new FullNameTreeAdapter( selection );
	}

	/**
	 * The action registers with the selection it was built for, so it receives that selection's
	 * change notifications.
	 */
	StatusCellBase( @NotNull RevisionSelection selection ) {
		super( selection );
		selection.addListener( this );
	}

	/**
	 * True when exactly one directory entry or exactly one file is selected.
	 */
	protected final boolean shouldDisplay( @NotNull RevisionSelection selection ) {
		NodeSummary selectedDirectories = selection.getSelectedDirectories();
		return (selectedDirectories.hasSingleInfo() || selection.getFileSelection().hasSingle());
	}

	// Copies the text of the single selected directory, or else of the single selected file, to the clipboard.
	protected final void updateDisplay( @NotNull RevisionSelection selection ) {
		NodeSummary selectedDirectories = selection.getSelectedDirectories();
		NodeGroup selected = selection.getFileSelection();
		DirectoryInfo selectedDirectory = selectedDirectories.getSingleInfo();
		// A selected directory takes precedence; the file is used only when no single directory is
		// selected.
		RepoItem tree = selectedDirectory != null ? selectedDirectory.resolve( true ) : selected.getSingleEntry();
		String text = formatText( tree );
		UiUtils.copyToClipboard( text );
	}

	protected abstract String formatText( RepoItem tree );

	@Override
	protected void performWith( ActionCondition target ) {
		updateDisplay( (RevisionSelection)target );
	}

	@Override
	protected boolean evaluate( ActionCondition target ) {
		return shouldDisplay( (RevisionSelection)target );
	}
}

/*
 * Copy action that uses the selected item's file, as its toString form, for the clipboard text.
 * Availability and execution use the base class's rules.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class StatusCell extends StatusCellBase
{
	StatusCell( @NotNull RevisionSelection selection ) {
		super( selection );
	}

	@Override
	protected String formatText( RepoItem tree ) {
		return tree.getFile().toString();
	}

	@Override
	protected void performWith( ActionCondition target ) {
		// The target must be a RevisionSelection, or the cast throws.
		super.updateDisplay( (RevisionSelection)target );
	}

	@Override
	protected boolean evaluate( ActionCondition target ) {
		return super.shouldDisplay( (RevisionSelection)target );
	}
}

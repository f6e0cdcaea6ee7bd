package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Copies the file path of the single selected item.
 */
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
	protected void performWith( Condition3 target ) {
		super.updateDisplay( (RevisionSelection)target );
	}

	@Override
	protected boolean evaluate( Condition3 target ) {
		return super.shouldDisplay( (RevisionSelection)target );
	}
}

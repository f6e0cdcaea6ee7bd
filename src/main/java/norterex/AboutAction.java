/*
 * Builds a menu action that opens the About dialog. The static factory sets the name and
 * description, and each run passes the stored parent window to the shared launcher.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class AboutAction extends BaseAction
{
	private final AboutDialogLauncher launcher;
	private final ParentWindow task;

	public static BaseAction create( @NotNull AboutDialogLauncher launcher,
									 @NotNull ParentWindow task ) {
		AboutAction action = new AboutAction( launcher, task );
		action.setName( AboutTexts.getTitle() );
		action.setShortDescription( AboutTexts.getDescription() );
		return action;
	}

	public AboutAction( @NotNull AboutDialogLauncher launcher,
						@NotNull ParentWindow task ) {
		super();
		this.launcher = launcher;
		this.task = task;
	}

	@Override
	public void doAction() {
		// The launcher decides whether a new dialog opens or an existing one gets focus.
		launcher.runTask( task );
	}
}

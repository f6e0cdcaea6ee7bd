/*
 * Menu action that opens the registration page. The static factory builds it with a fixed name and
 * tooltip text. Each run shows the page in the stored parent window and hands it the evaluation
 * state and the license directory.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Menu action that lets the user register a license or change how NorteRex is used.
 */
public final class LicenseAction extends BaseAction {
	private final RegistrationPage page;
	private final Evaluation evaluation;
	private final AppDirectories appDirectories;
	private final ParentWindow parent;

	@NotNull
	public static BaseAction create( @NotNull RegistrationPage page, @NotNull Evaluation evaluation, @NotNull AppDirectories appDirectories, @NotNull ParentWindow parent ) {
		final LicenseAction action = new LicenseAction( page, evaluation, appDirectories, parent );
		action.setName( "Register..." );
		action.setShortDescription( "Register your license or change how NorteRex is used." );
		return action;
	}

	private LicenseAction( RegistrationPage page, Evaluation evaluation, AppDirectories appDirectories, ParentWindow parent ) {
		this.page = page;
		this.evaluation = evaluation;
		this.appDirectories = appDirectories;
		this.parent = parent;
	}

	@Override
	public void doAction() {
		// The license directory is looked up from the app directories on every run, not once at
		// construction.
		page.show( parent, evaluation, appDirectories.getLicenseDir() );
	}
}

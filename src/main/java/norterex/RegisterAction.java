package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the registration page from the Help menu, where the user registers with a licence file
 * (checked before it is installed), evaluates or chooses non-commercial use.
 */
final class RegisterAction extends BaseAction {
	@NotNull private final Evaluation evaluation;
	@NotNull private final ParentWindow parent;
	@NotNull private final RegistrationPage page;

	RegisterAction(@NotNull Evaluation evaluation, @NotNull ParentWindow parent, @NotNull RegistrationPage page) {
		this.evaluation = evaluation;
		this.parent = parent;
		this.page = page;
		setName(RegisterTexts.getTitle());
		setShortDescription(RegisterTexts.getDescription());
	}

	@Override
	public void doAction() {
		page.show(parent, evaluation, null);
	}
}

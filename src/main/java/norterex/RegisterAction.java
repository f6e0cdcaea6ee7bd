package norterex;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the registration page and installs the licence file chosen there. The licence context
 * checks the file; a file it rejects is reported and nothing is installed.
 */
final class RegisterAction extends BaseAction {
	@NotNull private final LicenseContext licenseContext;
	@NotNull private final ParentWindow parent;
	@NotNull private final RegistrationPage page;

	RegisterAction(@NotNull LicenseContext licenseContext, @NotNull ParentWindow parent, @NotNull RegistrationPage page) {
		this.licenseContext = licenseContext;
		this.parent = parent;
		this.page = page;
		setName(RegisterTexts.getTitle());
		setShortDescription(RegisterTexts.getDescription());
	}

	@Override
	public void doAction() {
		if (!Dialogs.showDialog(page, parent)) {
			return;
		}
		File file = page.getLicenseFile();
		if (file == null) {
			return;
		}
		try {
			licenseContext.installLicense(file);
			Dialogs.showMessage(RegisterTexts.getTitle(), "The licence has been installed.", null, parent);
		}
		catch (IOException ex) {
			Dialogs.showWarning(RegisterTexts.getTitle(), "The licence file could not be read.", ex.getMessage(), parent);
		}
		catch (LicenseFormatException ex) {
			Dialogs.showWarning(RegisterTexts.getTitle(), "The file is not a valid licence file.", ex.getMessage(), parent);
		}
	}
}

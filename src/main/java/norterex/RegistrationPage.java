package norterex;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The registration dialog around the license page ({@link SourceFilePanel}): free non-commercial
 * use, a license file, which is checked before it is installed, or a 30-day evaluation while that
 * has not run out. The purchase page is a click away.
 */
public final class RegistrationPage {
	private static final int MAX_WIDTH = 450;

	private final LicenseContext licenseContext;
	private final PurchaseLinkBuilder purchaseLinks;

	public RegistrationPage( @NotNull LicenseContext licenseContext, @NotNull PurchaseLinkBuilder purchaseLinks ) {
		this.licenseContext = licenseContext;
		this.purchaseLinks = purchaseLinks;
	}

	/**
	 * Event thread only. On OK the choice is installed: the chosen license file is copied to the
	 * settings directory, otherwise an empty license file there marks that the choice was made.
	 *
	 * @param licenseDir where a license file is looked for first; null for the user's home
	 * @return false when the user cancelled or the choice could not be stored
	 */
	public boolean show( @NotNull ParentWindow parent, @NotNull Evaluation evaluation, @Nullable File licenseDir ) {
		EdtGuard.checkEdt();
		final Dialog dialog = new Dialog();
		final File initialDir = licenseDir != null ? licenseDir : new File( System.getProperty( "user.home" ) );
		final SourceFilePanel page = new SourceFilePanel( Labels.baseTitle(), dialog, initialDir, parent, MAX_WIDTH, licenseContext,
				new Texts( evaluation ), licenseContext, evaluation, purchaseLinks );
		dialog.addPage( page );
		page.reload();
		if ( !Dialogs.showDialog( dialog, parent ) ) {
			return false;
		}
		try {
			page.createSourceFile();
		} catch ( IOException ex ) {
			Dialogs.showWarning( Labels.baseTitle(), LicenseStrings.unreadableFileMessage( licenseContext.getLicenseFile() ), LicenseStrings.permissionsHint(), parent );
			return false;
		}
		return true;
	}

	private static final class Dialog extends TabbedDialog {
		Dialog() {
			setTitle( NorteRexVersion.getInstance().getProductName() );
		}
	}

	/**
	 * The default option is non-commercial use, the file option the license file, the custom
	 * option the evaluation.
	 */
	private static final class Texts implements SourceFileTexts {
		private final Evaluation evaluation;

		Texts( Evaluation evaluation ) {
			this.evaluation = evaluation;
		}

		public String getTitle() {
			return evaluation.isFirstRun() ? "Welcome to NorteRex" : "Register NorteRex";
		}

		public String defaultRadioLabel() {
			return "Non-commercial use (free)";
		}

		public String defaultFieldLabel() {
			return "Use NorteRex for free for non-commercial purposes only.";
		}

		public String fileRadioLabel() {
			return "Register with a license file";
		}

		public String customFieldLabel() {
			return LicenseStrings.chooseFileHint();
		}

		public String customRadioLabel() {
			return "Evaluate NorteRex for 30 days";
		}

		public String extraFieldLabel() {
			final Date expiry = evaluation.getExpiry();
			if ( expiry != null && !new Date().before( expiry ) ) {
				return "Your evaluation period has expired. Please register your license to continue using NorteRex commercially.";
			}
			if ( expiry != null ) {
				return "You can evaluate NorteRex for commercial use until " + DateFormat.getDateInstance().format( expiry ) + ".";
			}
			return "Evaluate NorteRex for commercial use; after 30 days you need a license to continue.";
		}
	}
}

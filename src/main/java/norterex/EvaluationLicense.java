package norterex;

import java.text.DateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Texts telling how an unlicensed installation is used, appended to a title or a licensee name.
 */
public final class EvaluationLicense {
	private EvaluationLicense() {
	}

	/**
	 * Appends nothing for a license with an expiry; otherwise " (Evaluation until ...)",
	 * " (Evaluation expired)" or " (Non-commercial use only)".
	 */
	public static void appendEvaluationInfo( @NotNull LicenseInfo license, @NotNull Evaluation evaluation, @NotNull StringBuilder builder ) {
		if ( license.hasExpiry() ) {
			return;
		}
		if ( !evaluation.isEnabled() ) {
			builder.append( " (Non-commercial use only)" );
			return;
		}
		if ( evaluation.isExpired() ) {
			builder.append( " (Evaluation expired)" );
			return;
		}
		final Date expiry = evaluation.getExpiry();
		builder.append( " (Evaluation until " ).append( DateFormat.getDateInstance().format( expiry ) ).append( ")" );
	}
}

/*
 * Shows the About dialog as four tabs: credits drawn onto the splash image, version and
 * environment details, licensee data, and the license agreement. The credits and licensee tabs
 * read the same license object. A static "yyyy-MM-dd" formatter is shared by every date shown. The
 * settings object is used only when the license text includes evaluation details.
 */
package norterex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

final class AboutDialog extends StandardDialog
{
	/**
	 * Static, so every dialog instance and every tab shares one formatter.
	 */
	private static final DateFormat dateFormat = DatePatterns.wrap( new SimpleDateFormat( "yyyy-MM-dd" ) );

	private final AppDirectories context;
	private final LicenseInfo license;
	private final Preferences settings;

	public AboutDialog( @NotNull AppDirectories context,
						@NotNull LicenseInfo license,
						Preferences settings ) {
		super();
		this.settings = settings;
		this.context = context;
		this.license = license;
		setResizable( false );
		setTitle( AboutTexts.getDialogTitle() );
	}

	/**
	 * The tab order here is the order the user sees. Each panel is built once, when the content
	 * pane is created.
	 */
	@Override
	@NotNull protected JComponent createContentPane() {
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.addTab( "Credits", createCreditsPanel() );
		tabbedPane.addTab( "Information", createInformationPanel() );
		tabbedPane.addTab( "Licensee", createLicenseePanel() );
		tabbedPane.addTab( "License Agreement", LicenseAgreementPanel.create() );
		return tabbedPane;
	}

	/**
	 * Paints the splash icon into an ARGB image, writes the license lines and the library credits
	 * over it, and wraps the result in a label. Text starts 306 pixels above the image bottom.
	 * After the license lines, 164 pixels are skipped before the credits. For example, with a
	 * 400-pixel icon and a 13-pixel line height, the license line starts at y=94 and the next line
	 * at y=107.
	 */
	private JComponent createCreditsPanel() {
		Icon icon = AppIcons.getSplashIcon();
		BufferedImage image = new BufferedImage( icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB );
		Graphics2D g = image.createGraphics();
		try {
			// A null component is passed because the icon is painted into an off-screen image, not
			// onto a live widget.
			icon.paintIcon( null, g, 0, 0 );
			g.setColor( Color.WHITE );
			Font font = Platform.isIdeaPlatform() ? UiFonts.getDefaultFont() : new Font( "Verdana", Font.PLAIN, 10 );
			g.setFont( font );
			g.setRenderingHint( RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON );
			int y = icon.getIconHeight() - 306;
			y = drawLine( buildLicenseText( license ), g, y );

			if ( license.getFreeUpdatesUntil() != null ) {
				y = drawLine( "Free Updates until " + dateFormat.format( license.getFreeUpdatesUntil() ), g, y );
			}

			// This gap pushes the credits block lower on the splash image, clear of the license
			// lines above.
			y += 164;
			y = drawLine( "Powered by:", g, y );
			if ( Platform.isIdeaPlatform() ) {
				y = drawLine( "   IntelliJ IDEA (fsNotifier), \u00a9 by JetBrains s.r.o.", g, y );
			}
			y = drawLine( "   JGit, \u00a9 by Jordan Reed and others", g, y );
			y = drawLine( "   JIDE Commons & Docking, \u00a9 by JIDE Software Inc.", g, y );
			y = drawLine( "   JNA, \u00a9 by Casey Marsh", g, y );
			if ( Platform.isMacLookAndFeel() ) {
				y = drawLine( "   Quaqua, \u00a9 by Morgan Hale", g, y );
			}
			// The last line's return value is not needed, because nothing is drawn after it.
			drawLine( "   Trilead SSH, \u00a9 by Trilead AG", g, y );
		}
		finally {
			// Releases the graphics context even if painting throws.
			g.dispose();
		}
		return new IconLabel( new ImageIcon( image ) );
	}

	/**
	 * Each data row is followed by a gap row, so the four fields sit at rows 0, 2, 4 and 6 of the
	 * label column 0.
	 */
	private JComponent createInformationPanel() {
		NorteRexVersion version = NorteRexVersion.getInstance();

		FormBuilder builder = new FormBuilder();
		builder.addLabelColumn();
		builder.addGapColumn();
		builder.addFillColumn();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		builder.addRowGap();
		builder.addRow();
		builder.addField( Label.create( "Version", version.getVersion() ), 0, 0 );
		builder.addField( Label.create( "Build Date", version.formatBuildDate( dateFormat ) ), 2, 0 );
		// The settings path is shortened before display so a long path fits the fill column.
		builder.addField( Label.create( "Settings Path", PathShortener.getInstance().shorten( context.getSettingsDir().getAbsolutePath() ) ), 4, 0 );
		builder.addField( Label.create( "Java Version", System.getProperty( "java.runtime.version" ) ), 6, 0 );
		return builder.build();
	}

	/**
	 * The name row, the address row and the e-mail row are always added. The user-count row and
	 * the date row are added only in some cases, so row indexes come from addRow rather than being
	 * fixed.
	 */
	private JComponent createLicenseePanel() {
		Label nameLabel = Label.createEmpty( "Name" );
		Label addressLabel = Label.createEmpty( "Address" );
		Label emailLabel = Label.createEmpty( "E-Mail" );
		Label userCountLabel = Label.createEmpty( "User Count" );

		StringBuilder strb = new StringBuilder();
		if ( !license.isPerpetual() ) {
			strb.append( license.getName() );
		}
		else {
			strb.append( "Unlicensed" );
			EvaluationLicense.appendEvaluationInfo( license, settings.getListSettings(), strb );
		}
		nameLabel.setValue( strb.toString() );
		addressLabel.setValue( license.getAddress() );
		emailLabel.setValue( license.getEmail() );
		userCountLabel.setValue( String.valueOf( license.getLicenseCount() ) );

		FormBuilder builder = new FormBuilder();
		int anchor = builder.addLabelColumn();
		builder.addGapColumn();
		builder.addFillColumn();
		builder.addField( nameLabel, builder.addRow(), anchor );
		builder.addRowGap();
		builder.addField( addressLabel, builder.addRow(), anchor );
		builder.addRowGap();
		builder.addField( emailLabel, builder.addRow(), anchor );
		builder.addRowGap();
		// The user count is shown only for licenses with an expiry that are not demos, and not for
		// an enterprise license whose count is 0.
		if ( license.hasExpiry() && !license.isDemo() &&
				!(license.isEnterpriseLicense() && license.getLicenseCount() == 0) ) {
			builder.addField( userCountLabel, builder.addRow(), anchor );
			builder.addRowGap();
		}

		Date freeUpdatesUntil = license.getFreeUpdatesUntil();
		Date demoUntil = license.getDemoUntil();
		// At most one date row appears: the free-updates date wins over the demo date when both
		// are set.
		if ( freeUpdatesUntil != null ) {
			Label label = Label.createEmpty( "Free Updates Until" );
			label.setValue( dateFormat.format( freeUpdatesUntil ) );
			builder.addField( label, builder.addRow(), anchor );
		}
		else if ( demoUntil != null ) {
			Label label = Label.createEmpty( "Demo Until" );
			label.setValue( dateFormat.format( demoUntil ) );
			builder.addField( label, builder.addRow(), anchor );
		}

		return builder.build();
	}

	/**
	 * The checks run in a fixed order, so a named demo never reaches the plain demo branch. With
	 * an expiry and a count of 1 the result is "License: Registered (single user)", and with a
	 * count of 5 it is "License: Registered (5 users)". An enterprise license with count 0 gets
	 * its description without a user count.
	 */
	private String buildLicenseText( LicenseInfo license ) {
		StringBuilder str = new StringBuilder();
		str.append( "License: " );
		if ( license.isDemoWithName() ) {
			str.append( "Personalized Demo until " );
			str.append( dateFormat.format( license.getDemoUntil() ) );
		}
		else if ( license.isDemo() ) {
			str.append( "Demo until " );
			str.append( dateFormat.format( license.getDemoUntil() ) );
		}
		else if ( license.isEnterpriseLicense() ) {
			str.append( license.getDescription( false ) );
			if ( license.getLicenseCount() > 0 ) {
				str.append( " (" ).append( license.getLicenseCount() ).append( " Users)" );
			}
		}
		else if ( license.hasExpiry() ) {
			str.append( "Registered (" );
			if ( license.getLicenseCount() > 1 ) {
				str.append( license.getLicenseCount() ).append( " users" );
			}
			else {
				str.append( "single user" );
			}
			str.append( ")" );
		}
		else {
			str.append( "Unlicensed" );
			EvaluationLicense.appendEvaluationInfo( license, settings.getListSettings(), str );
		}
		return str.toString();
	}

	/**
	 * Draws at x=9 with the baseline at y plus the ascent, so y marks the top of the line. Returns
	 * y advanced by one font line height, ready for the next call.
	 */
	private int drawLine( String line, Graphics2D g, int y ) {
		g.drawString( line, 9, y + g.getFont().getLineMetrics( line, g.getFontRenderContext() ).getAscent() );
		return y + g.getFontMetrics().getHeight();
	}
}

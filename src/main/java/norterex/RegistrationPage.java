package norterex;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks how NorteRex is used: for free non-commercial use, in a 30-day evaluation (while that has
 * not run out), or registered with a license file, which is checked before it is installed. The
 * purchase page is a click away.
 */
public final class RegistrationPage {
	private final LicenseContext licenseContext;
	private final PurchaseLinkBuilder purchaseLinks;

	public RegistrationPage( @NotNull LicenseContext licenseContext, @NotNull PurchaseLinkBuilder purchaseLinks ) {
		this.licenseContext = licenseContext;
		this.purchaseLinks = purchaseLinks;
	}

	/**
	 * Event thread only.
	 *
	 * @param licenseDir where the file chooser starts
	 * @param referrer   tells the purchase page where the user comes from
	 * @return false when the user cancelled
	 */
	public boolean show( @NotNull ParentWindow parent, @NotNull Evaluation evaluation, @Nullable File licenseDir, @NotNull String referrer ) {
		EdtGuard.checkEdt();
		return Dialogs.showDialog( new Page( parent, evaluation, licenseDir, referrer ), parent );
	}

	private final class Page extends BaseDialog {
		private final ParentWindow parent;
		private final Evaluation evaluation;
		private final File licenseDir;
		private final String referrer;
		private final JRadioButton freeRadio = new JRadioButton( "Non-commercial use (free)" );
		private final JRadioButton evaluateRadio = new JRadioButton( "Evaluate NorteRex for 30 days" );
		private final JRadioButton licenseRadio = new JRadioButton( "Register with a license file:" );
		private final JTextField licenseField = new JTextField( 30 );

		Page( ParentWindow parent, Evaluation evaluation, File licenseDir, String referrer ) {
			super( evaluation.isFirstRun() ? "Welcome to NorteRex" : "Register NorteRex", describe( evaluation ) );
			this.parent = parent;
			this.evaluation = evaluation;
			this.licenseDir = licenseDir;
			this.referrer = referrer;
			setTitle( NorteRexVersion.getInstance().getProductName() );
		}

		@NotNull
		protected JComponent buildPanel() {
			final ButtonGroup group = new ButtonGroup();
			group.add( freeRadio );
			group.add( evaluateRadio );
			group.add( licenseRadio );
			evaluateRadio.setEnabled( !evaluation.isExpired() );
			if ( evaluation.isEnabled() && !evaluation.isExpired() ) {
				evaluateRadio.setSelected( true );
			} else {
				freeRadio.setSelected( true );
			}

			final JButton chooseButton = new JButton( new ChooseAction() );
			final JPanel filePanel = new JPanel( new BorderLayout( 5, 0 ) );
			filePanel.setBorder( BorderFactory.createEmptyBorder( 0, 20, 0, 0 ) );
			filePanel.add( licenseField, BorderLayout.CENTER );
			filePanel.add( chooseButton, BorderLayout.EAST );

			final JPanel purchasePanel = new JPanel( new BorderLayout() );
			purchasePanel.add( new JButton( new PurchaseAction() ), BorderLayout.WEST );

			final JPanel panel = new JPanel( new GridLayout( 0, 1, 0, 4 ) );
			panel.add( new JLabel( "How do you want to use NorteRex?" ) );
			panel.add( freeRadio );
			panel.add( evaluateRadio );
			panel.add( licenseRadio );
			panel.add( filePanel );
			panel.add( purchasePanel );

			final ActionListener update = new UpdateListener( this );
			freeRadio.addActionListener( update );
			evaluateRadio.addActionListener( update );
			licenseRadio.addActionListener( update );
			updateControls();
			return panel;
		}

		void updateControls() {
			licenseField.setEnabled( licenseRadio.isSelected() );
		}

		/**
		 * A license that does not verify keeps the dialog open.
		 */
		@Override
		protected void onOk() {
			if ( licenseRadio.isSelected() ) {
				final String path = licenseField.getText().trim();
				if ( path.length() == 0 ) {
					Dialogs.showWarning( "License", LicenseStrings.chooseFileHint(), null, parent );
					return;
				}
				final File file = new File( path );
				try {
					licenseContext.installLicense( file );
				} catch ( IOException ex ) {
					Dialogs.showWarning( "License", LicenseStrings.unreadableFileMessage( file ), LicenseStrings.permissionsHint(), parent );
					return;
				} catch ( LicenseFormatException ex ) {
					Dialogs.showWarning( "License", LicenseStrings.invalidFileMessage(), ex.getMessage(), parent );
					return;
				}
				evaluation.setRegistrationPending( false );
			} else {
				evaluation.recordStatus( freeRadio.isSelected() );
			}
			super.onOk();
		}

		private final class ChooseAction extends AbstractAction {
			ChooseAction() {
				super( "Choose..." );
			}

			public void actionPerformed( ActionEvent e ) {
				final JFileChooser chooser = new JFileChooser( licenseDir );
				if ( Dialogs.showFileChooser( chooser, "Choose License File", parent ) ) {
					licenseRadio.setSelected( true );
					licenseField.setText( chooser.getSelectedFile().getAbsolutePath() );
					updateControls();
				}
			}
		}

		private final class PurchaseAction extends AbstractAction {
			PurchaseAction() {
				super( "Purchase a License..." );
			}

			public void actionPerformed( ActionEvent e ) {
				final String url = purchaseLinks.get( referrer );
				if ( !BrowserLauncher.open( url ) ) {
					Dialogs.showWarning( "Purchase", "Could not open your browser.", "Please open the following URL yourself in the browser: " + url, parent );
				}
			}
		}
	}

	private static final class UpdateListener implements ActionListener {
		private final Page page;

		UpdateListener( Page page ) {
			this.page = page;
		}

		public void actionPerformed( ActionEvent e ) {
			page.updateControls();
		}
	}

	@NotNull
	private static String describe( @NotNull Evaluation evaluation ) {
		if ( evaluation.isFirstRun() ) {
			return "Non-commercial use is free. For commercial use, evaluate NorteRex or register your license.";
		}
		if ( evaluation.isExpired() ) {
			return "Your evaluation period has expired. Please register your license or use NorteRex non-commercially.";
		}
		return "Please register your license.";
	}
}

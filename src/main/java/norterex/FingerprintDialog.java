/*
 * Dialog that shows a server certificate's MD5 and SHA fingerprints and offers Accept and Reject.
 * The dangerous flag, set when a known fingerprint has changed, switches the icon from warning to
 * error and makes Reject the button createActionButton returns. Labels are built in the
 * constructor, and the layout is assembled later in createCenterPanel.
 */
package norterex;

import javax.swing.JButton;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class FingerprintDialog extends MessageDialogBase {
	private final DialogButtons dialogButtons = new DialogButtons();
	private final JComponent messageLabel;
	private final JComponent descriptionLabel;
	private final Label serverField;
	private final Label md5Field;
	private final Label sha1Field;
	/**
	 * Set once from the conflict argument; it drives both the icon choice and which button is
	 * returned.
	 */
	private final boolean dangerous;

	public FingerprintDialog(String message, String description, boolean conflict, SvnUrl server,
							 CertificateFingerprint certificate) {
		dangerous = conflict;
		// Wrap width shared by the message and description labels.
		int lineWidth = 500;
		messageLabel = WrappingLabel.createWrappedLabel(message, UiFonts.getTitleFont(), lineWidth);
		descriptionLabel = WrappingLabel.createWrappedLabel(description, UiFonts.getSmallFont(), lineWidth);
		serverField = Label.create("Server");
		md5Field = Label.create("MD5 fingerprint");
		sha1Field = Label.create("SHA fingerprint");
		serverField.setValue(server.toString());
		md5Field.setValue(certificate.getMd5Fingerprint());
		sha1Field.setValue(certificate.getSha1Fingerprint());
		setTitle(AuthDialogs.getTitle());
	}

	/**
	 * Both buttons go on the bar, sharing one mnemonic assigner that is applied after both exist.
	 * Only the returned button depends on the dangerous flag.
	 */
	@NotNull
	@Override
	protected JButton createActionButton(@NotNull ButtonBar buttonBar) {
		if (buttonBar == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		MnemonicAssigner listener = MnemonicAssigner.create();
		JButton acceptButton = dialogButtons.create("Accept", 2,
				ButtonPlacement.PRIMARY, this, buttonBar,
				listener);
		JButton rejectButton = dialogButtons.create("Reject", 1,
				ButtonPlacement.SECONDARY, this, buttonBar,
				listener);
		listener.assign();

		return dangerous ? rejectButton : acceptButton;
	}

	@Override
	protected void initialize() {
		super.initialize();

		// Runs after the base initialization, so the root pane exists when the default button is
		// set on it.
		dialogButtons.setDefaultButton(getRootPane());
	}

	@NotNull
	@Override
	protected JComponent createCenterPanel() {
		// A small table: the icon spans the left column, and the message and description sit to
		// its right, separated by a gap row.
		TableLayoutBuilder messagePanel = new TableLayoutBuilder();
		messagePanel.addColumnNoStretch();
		messagePanel.addIndentColumn();
		messagePanel.addColumnStretchOnResize();
		messagePanel.addRow();
		messagePanel.addGapRow();

		messagePanel.addRowIfRequired();
		messagePanel.add(DialogTypes.icon(dangerous ? DialogTypes.ERROR : DialogTypes.WARNING),
				0, 0, 3, 1, true, true, false, true);
		messagePanel.add(messageLabel, 0, 2);
		messagePanel.add(descriptionLabel, 2, 2);

		JComponent messageComponent = messagePanel.getContainer();

		// Four content rows separated by gap rows: the message block comes first, then server, MD5
		// and SHA at indexes 2, 4 and 6.
		FormBuilder form = new FormBuilder();
		form.addLabelColumn();
		form.addGapColumn();
		form.addFillColumn();
		form.addRow();
		form.addGapRow();
		form.addRow();
		form.addGapRow();
		form.addRow();
		form.addGapRow();
		form.addRow();
		form.addField(serverField, 2, 0);
		form.addField(md5Field, 4, 0);
		form.addField(sha1Field, 6, 0);
		form.add(messageComponent, 0, 0, 1, 3);

		JComponent result = form.build();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}
}

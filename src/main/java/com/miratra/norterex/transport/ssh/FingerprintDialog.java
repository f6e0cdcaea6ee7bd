/*
 * Shows a dialog that cannot be cancelled and asks the user to accept or reject an SSH server's
 * host key fingerprint. The static confirm method picks a question for an unknown host or a
 * warning for a changed key, builds the dialog and returns the result of Dialogs.showDialog. The
 * constructor fills two labelled fields, and createContent lays them out beneath the message
 * content.
 */
package com.miratra.norterex.transport.ssh;

import javax.swing.JButton;
import javax.swing.JComponent;

import norterex.ButtonBar;
import norterex.MessageDialog;
import norterex.ButtonPlacement;
import norterex.DialogType;
import norterex.Dialogs;
import norterex.FormBuilder;
import norterex.Label;
import norterex.MnemonicAssigner;
import norterex.ParentWindow;

final class FingerprintDialog extends MessageDialog {

  public static boolean confirm(ParentWindow parent, String hostname, int port, String hostKeyType, String serverHostKeyFingerprint, boolean unknownHost) {
    FingerprintDialog dlg;
    // The flag also decides the buttons: only the changed-key case (unknownHost false) gives
    // Accept the primary placement and makes createButtons return Reject.
    if (unknownHost) {
      dlg = new FingerprintDialog(hostname, port, hostKeyType, serverHostKeyFingerprint, false, QUESTION, "Please confirm the SSH server fingerprint.",
          "If you are unsure, contact your administrator.");
    } else {
      dlg = new FingerprintDialog(hostname, port, hostKeyType, serverHostKeyFingerprint, true, WARNING, "The fingerprint of the SSH server has changed!",
        "This might indicate a server attack. If unsure, contact your administrator.");
    }

    return Dialogs.showDialog(dlg, parent);
  }

  private final Label serverField;
  private final Label fingerprintField;
  private final boolean fingerprintChanged;

  private FingerprintDialog(String hostname, int port, String hostKeyType, String fingerprint, boolean hasChanged, DialogType icon, String text, String details) {
    super(icon, "SSH Server Verification", text, details);
    fingerprintChanged = hasChanged;

    // With no cancel path, the user has to choose Accept or Reject.
    setCancelable(false);

    serverField = Label.create("Server");
    // Example: host example.org on port 22 shows as example.org:22.
    serverField.setValue(hostname + ":" + port);

    fingerprintField = Label.create("Fingerprint");
    fingerprintField.setValue(fingerprint + " (type " + hostKeyType + ")");
  }

  @Override
  protected JButton createButtons(ButtonBar buttonBar, MnemonicAssigner mnemonics) {
    if (buttonBar == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (mnemonics == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    final JButton accept = createButton("Accept", 2, fingerprintChanged ? ButtonPlacement.PRIMARY : ButtonPlacement.DEFAULT, buttonBar, mnemonics);
    final JButton reject = createButton("Reject", 1, ButtonPlacement.SECONDARY, buttonBar, mnemonics);
    return fingerprintChanged ? reject : accept;
  }

  @Override
  protected JComponent createContent() {
    final FormBuilder builder = new FormBuilder();
    builder.addLabelColumn();
    builder.addGapColumn();
    builder.addFillColumn();
    builder.newRow();
    builder.addGapRow();
    builder.newRow();
    builder.addRowGap();
    builder.newRow();
    // The message from the superclass goes in row 0 across all three columns; the server and
    // fingerprint fields sit in rows 2 and 4, with the added gap rows between them.
    builder.add(super.createContent(), 0, 0, 1, 3);
    builder.addField(serverField, 2, 0);
    builder.addField(fingerprintField, 4, 0);
    return builder.build();
  }
}

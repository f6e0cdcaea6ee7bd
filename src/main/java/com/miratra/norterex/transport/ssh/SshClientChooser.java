/*
 * Offers a choice between the system SSH client and the built-in one as two exclusive radio
 * buttons, and keeps a list of actions enabled only while the built-in client is selected. The
 * constructor picks the initial selection and, when there are actions, syncs them and hooks a
 * ChooserListener to both buttons so every later change calls updateDependents. createComponent
 * builds the panel with hints and one button per action.
 */
package com.miratra.norterex.transport.ssh;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import norterex.ActionComponents;
import norterex.BaseAction;
import norterex.UiFonts;
import norterex.FormBuilder;
import norterex.GitSettings;
import norterex.MnemonicAssigner;
import norterex.RadioButtonEditor;
import norterex.WrappingLabel;

public final class SshClientChooser {

  private final RadioButtonEditor systemClientButton;
  private final RadioButtonEditor norteRexClientButton;
  /**
   * Raw list whose elements must be BaseAction; the casts in createComponent and updateDependents
   * rely on it.
   */
  private final List dependents;

  public SshClientChooser(List dependents) {
    if (dependents == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.dependents = dependents;
    final ButtonGroup buttonGroup = new ButtonGroup();
    systemClientButton = new RadioButtonEditor(SshTexts.getSystemClientLabel(), buttonGroup);
    norteRexClientButton = new RadioButtonEditor(SshTexts.getNorteRexClientLabel(), buttonGroup);
    // With GitSettings available, the system client is preselected if its file exists and the
    // built-in one otherwise; without it, the system client is selected and the built-in option
    // disabled, and nothing in this class enables it again.
    if (GitSettings.isAvailable()) {
      if (SshRuntime.getSystemSshFile().exists()) {
        systemClientButton.select();
      } else {
        norteRexClientButton.select();
      }
    } else {
      systemClientButton.select();
      norteRexClientButton.setEnabled(false);
    }

    if (dependents.size() > 0) {
      updateDependents();
      ChooserListener listener = new ChooserListener(this);
      systemClientButton.addListener(listener);
      norteRexClientButton.addListener(listener);
    }
  }

  public boolean isNorteRexSshEnabled() {
    return isNorteRexSelected() && norteRexClientButton.isSelected();
  }

  public boolean isNorteRexSelected() {
    // True exactly when the built-in option is enabled, that is when GitSettings was available at
    // construction.
    return norteRexClientButton.isEnabled();
  }

  public JComponent getComponent() {
    return norteRexClientButton.isSelected() ? norteRexClientButton.getComponent() : systemClientButton.getComponent();
  }

  public void selectClient(boolean selectNorteRexClient) {
    // Ignored while the built-in option is disabled, so the system client stays selected.
    if (isNorteRexSelected()) {
      if (selectNorteRexClient) {
        norteRexClientButton.select();
      } else {
        systemClientButton.select();
      }
    }
  }

  public JComponent createComponent() {
    final List buttons = new ArrayList(this.dependents.size());
    for (Iterator iterator = this.dependents.iterator(); iterator.hasNext(); ) {
      final BaseAction action = (BaseAction) iterator.next();
      buttons.add(ActionComponents.createButton(action));
    }

    // Both radio buttons and all action buttons go through one assigner, so assign() chooses their
    // mnemonics together.
    final MnemonicAssigner assigner = MnemonicAssigner.create();
    systemClientButton.addToPanel(assigner);
    norteRexClientButton.addToPanel(assigner);

    for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
      final JButton button = (JButton) iterator.next();
      assigner.addButton(button);
    }

    assigner.assign();
    final JComponent buttonPanel;
    if (buttons.size() > 0) {
      final FormBuilder selectButtonBuilder = new FormBuilder();
      selectButtonBuilder.newRow();
      boolean first = true;
      for (Iterator iterator = buttons.iterator(); iterator.hasNext(); ) {
        final JButton button = (JButton) iterator.next();
        if (!first) {
          selectButtonBuilder.addGapColumn();
        }
        // Each button gets a new column in the single row, with a gap column before every button
        // but the first.
        selectButtonBuilder.add(button, 0, selectButtonBuilder.addLabelColumn());
        first = false;
      }
      buttonPanel = selectButtonBuilder.build();
    } else {
      buttonPanel = new JPanel();
    }
    final JComponent systemHintLabel = WrappingLabel.createLabel(SshTexts.getSystemClientHint(), UiFonts.getDefaultFont());
    // The hint is greyed out when the built-in option is disabled.
    systemHintLabel.setEnabled(norteRexClientButton.isEnabled());
    FormBuilder builder = new FormBuilder();
    builder.addColumnAlt();
    builder.addFillColumn();
    builder.newRow();
    builder.addRowGap();
    builder.newRow();
    builder.addGapRow();
    builder.newRow();
    builder.addRowGap();
    builder.newRow();
    builder.addRowGap();
    builder.newRow();
    // The radios sit in rows 0 and 4 across both columns, the hints in rows 2 and 6 of column 1
    // and the action buttons in row 8.
    builder.add(systemClientButton.getComponent(), 0, 0, 1, 2, true, true, true, false);
    builder.add(WrappingLabel.createLabel(SshTexts.getNorteRexClientHint(), UiFonts.getDefaultFont()), 2, 1);
    builder.add(norteRexClientButton.getComponent(), 4, 0, 1, 2, true, true, true, false);
    builder.add(systemHintLabel, 6, 1);
    builder.add(buttonPanel, 8, 1);
    return builder.build();
  }

  final void updateDependents() {
    boolean norteRexClient = norteRexClientButton.isSelected();
    for (Iterator iterator = dependents.iterator(); iterator.hasNext(); ) {
      BaseAction dependent = (BaseAction) iterator.next();
      dependent.setBaseEnabled(norteRexClient);
    }
  }
}

/*
 * Passes every field change on to its chooser, which then enables or disables its dependent
 * actions to match the radio selection.
 */
package com.miratra.norterex.transport.ssh;

import norterex.FieldListener;
import norterex.FieldSpec;

class ChooserListener implements FieldListener {

  final SshClientChooser chooser;

  ChooserListener(SshClientChooser chooser) {
    this.chooser = chooser;
  }

  public void onChange(FieldSpec field) {
    if (field == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }

    chooser.updateDependents();
  }
}

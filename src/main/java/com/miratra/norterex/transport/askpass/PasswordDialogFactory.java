/*
 * Deferred builder that EdtGuard.invokeAndGet runs to create a PasswordDialog titled with the
 * owner's remote id and with the given initial store choice.
 */
package com.miratra.norterex.transport.askpass;

import norterex.Provider;

class PasswordDialogFactory implements Provider {

    final boolean remember;
    final CredentialPrompter owner;

    PasswordDialogFactory(CredentialPrompter owner, boolean remember) {
        this.owner = owner;
        this.remember = remember;

    }

    public PasswordDialog produce() {
        return new PasswordDialog(owner.remoteId, remember);
    }

}

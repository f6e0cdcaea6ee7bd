/*
 * Deferred builder that EdtGuard.invokeAndGet runs to create a UserNameDialog titled with the
 * owner's remote id.
 */
package com.miratra.norterex.transport.askpass;

import norterex.Provider;

class UserNameDialogFactory implements Provider {

    final CredentialPrompter owner;

    UserNameDialogFactory(CredentialPrompter owner) {
        this.owner = owner;
    }

    public UserNameDialog produce() {
        return new UserNameDialog(owner.remoteId);
    }

}

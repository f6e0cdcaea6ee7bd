/*
 * Answers user name and password requests for one remote, reusing remembered values from the
 * credential store where allowed and otherwise asking through a dialog. An empty remote id means
 * nothing is looked up in the store or saved to it. Each request sets credentials to the entry
 * being filled, and setRemember later marks that entry as remembered or not. Dialogs are built
 * through EdtGuard.invokeAndGet with a factory and then shown over the context window.
 */
package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ConnectionException;
import norterex.CredentialStore;
import norterex.Dialogs;
import norterex.ParentWindow;
import norterex.SessionKnownHostsStore;
import norterex.EdtGuard;

public final class CredentialPrompter implements CredentialUi {

    @NotNull
    final String remoteId;
    @NotNull
    private final CredentialStore store;
    @NotNull
    private final SessionKnownHostsStore sessionStore;
    @NotNull
    private final ParentWindow context;
    /**
     * The entry used by the latest getUserName or getPassword; null until one of them runs.
     */
    @Nullable
    private AskPassCredentials credentials;

    public static CredentialPrompter create(String remoteId,
                                            CredentialStore credentialStore,
                                            ParentWindow context) {
        return new CredentialPrompter(remoteId, credentialStore, context);
    }

    private CredentialPrompter(@NotNull String remoteId,
                               @NotNull CredentialStore store,
                               @NotNull ParentWindow context) {
        this.remoteId = remoteId;
        this.store = store;
        this.context = context;

        // Session-level store passed to every password load and save.
        sessionStore = new SessionKnownHostsStore(null, context);
    }

    @Nullable
    public String getUserName() {
        // An empty remote id counts as no remote, so the store is neither read nor written.
        boolean isRemotePresent = !"".equals(remoteId);

        if (isRemotePresent) {
            AskPassCredentials askedPassword = store.findAskedPassword(remoteId);
            // A stored name is returned only when the entry also has remembered set; otherwise the
            // user is asked again.
            if (askedPassword != null && askedPassword.getUsername() != null && askedPassword.isRemembered()) {
                return askedPassword.getUsername();
            }
            // An existing entry is reused, so its password state survives a new user name.
            credentials = (askedPassword != null) ? askedPassword : AskPassCredentials.create(remoteId, store.getCipher());
        } else {
            credentials = AskPassCredentials.create(remoteId, store.getCipher());
        }

        UserNameDialog dialog = (UserNameDialog) EdtGuard.invokeAndGet(new UserNameDialogFactory(this));
        // Cancelling returns null but leaves credentials set, so a later setRemember still reaches
        // it.
        if (!Dialogs.showDialog(dialog, context)) {
            return null;
        }
        String userName = dialog.getUserName();
        credentials.setUsername(userName);
        if (isRemotePresent) {
            // Added only after the user name is set; entries without a remote are never stored.
            store.addAskedPassword(credentials);
        }
        return userName;
    }

    @Nullable
    public String getPassword() {
        boolean isRemotePresent = !"".equals(remoteId);

        if (isRemotePresent) {
            // Check if we already provided a password for this remote
            AskPassCredentials askedPassword = store.findAskedPassword(remoteId);
            // Check if we have it, and we wish to use it
            if (askedPassword != null && askedPassword.hasPassword() && askedPassword.isRemembered()) {
                try {
                    return askedPassword.getPassword(sessionStore);
                } catch (ConnectionException e) {
                    // A failed load returns null, the same result as a cancelled dialog.
                    return null;
                }
            }
            credentials = (askedPassword != null) ? askedPassword : AskPassCredentials.create(remoteId, store.getCipher());
        } else {
            credentials = AskPassCredentials.create(remoteId, store.getCipher());
        }

        // With a remote present, the "Store password" box starts checked; without one it starts
        // clear.
        PasswordDialog dialog = (PasswordDialog) EdtGuard.invokeAndGet(new PasswordDialogFactory(this, isRemotePresent));
        if (!Dialogs.showDialog(dialog, context)) {
            return null;
        }

        String password = dialog.getPassword();
        boolean remember = dialog.isStorePassword();

        try {
            // A null password from the dialog clears the stored state instead of saving it.
            credentials.storePassword(password, remember, sessionStore);
        } catch (ConnectionException e) {
            return null;
        }

        if (isRemotePresent) {
            store.addAskedPassword(credentials);
        }
        return password;
    }

    public void setRemember(boolean remember) {
        // Does nothing before the first request.
        if (credentials != null) {
            credentials.setRemembered(remember);
        }
    }
}

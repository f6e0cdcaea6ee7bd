/*
 * Maps numeric ids to credential UIs and answers ask-password requests by finding the UI for an id
 * and returning either its user name or its password. create builds a prompter for one remote and
 * wraps it in an AskPassSession, which registers the prompter under its own id. The map has its
 * own lock, so registration and removal need not wait for a prompt that is in progress.
 */
package com.miratra.norterex.transport.askpass;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.Assert;
import norterex.BaseException;
import norterex.BiMap;
import norterex.CredentialStore;
import norterex.AppLogger;
import norterex.LoggerFactory;
import norterex.ParentWindow;
import norterex.SshScriptLauncher;
import norterex.TaskExecutor;

public final class AskPassService implements AskPassRegistry {

    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.transport.askpassword");

    /**
     * Id-to-UI map whose reverse lookup lets unregisterUi find the id from the UI alone.
     */
    @NotNull
    private final BiMap uiById = new BiMap();

    public static SshScriptLauncher create(String remoteId,
                                           AskPassRegistry registry,
                                           @Nullable File tempDir,
                                           int port,
                                           @NotNull TaskExecutor executor,
                                           CredentialStore credentialStore,
                                           ParentWindow context) throws BaseException {
        CredentialPrompter prompter = CredentialPrompter.create(
                remoteId, credentialStore, context);
        return new AskPassSession(registry, prompter, tempDir, port, executor);
    }

    /**
     * Synchronized on the service, so at most one request is answered at a time; register and
     * unregister take only the map's lock.
     */
    public synchronized String askPassword(long id, List params) throws IOException {
        LOG.info("Asking password for " + id + " (params=" + params + ")");

        CredentialUi ui;
        synchronized (uiById) {
            ui = (CredentialUi) uiById.get(new Long(id));
            if (ui == null) {
                LOG.error("no ui for the id " + id + " found");
                // An unknown id, for example one already unregistered, fails with an IOException
                // that has no message.
                throw new IOException();
            }
        }
        // A first parameter that contains "username" in any case, such as "Username for host",
        // selects the user name; any other text, or no parameters at all, returns the password.
        if ((params.size() > 0) && ((String) params.get(0)).toLowerCase().contains("username"))
            return ui.getUserName();
        return ui.getPassword();
    }

    public void registerUi(long id, @NotNull CredentialUi ui) {
        synchronized (uiById) {
            // A duplicate id fails the assertion rather than replacing the earlier UI.
            Assert.isTrue(!uiById.containsKey(new Long(id)));
            uiById.put(new Long(id), ui);
        }
        LOG.debug("registered ui for id " + id);
    }

    public void unregisterUi(@NotNull CredentialUi ui) {
        long id;
        synchronized (uiById) {
            Assert.isTrue(uiById.containsValue(ui));
            // The assertion above ensures the UI is present, so removeByValue returns its id for
            // the cast.
            id = ((Long) uiById.removeByValue(ui)).longValue();
        }
        LOG.debug("unregisted ui for id " + id);
    }
}

/*
 * Holds the credentials asked for one remote: an optional remote id, a user name, a password kept
 * in a value state object, and a flag saying whether remembered values may be reused without
 * asking. Passwords go in through storePassword and come out through getPassword, both of which
 * obtain the state through the inherited orDefault and pass a known-hosts store along. save and
 * load write and read the remote id, user name and password under the fixed keys "remoteId",
 * "username" and "password".
 */
package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import norterex.ConnectionException;
import norterex.KnownHostsStore;
import norterex.PasswordStore;
import norterex.SettingsLoadException;
import norterex.SettingsReader;
import norterex.SettingsWriter;
import norterex.ValueStore;
import com.miratra.norterex.transport.ssh.SshSessionBase;

public class AskPassCredentials extends SshSessionBase {

    @Nullable
    private String remoteId;
    @Nullable
    private String username;
    @Nullable
    private ValueStore passwordState;
    /**
     * Starts false; the prompter reuses a stored user name or password only when this is true.
     */
    private boolean remembered;

    public static AskPassCredentials create(PasswordStore cipher) {
        return new AskPassCredentials(null, cipher);
    }

    public static AskPassCredentials create(String remoteId, PasswordStore cipher) {
        return new AskPassCredentials(remoteId, cipher);
    }

    private AskPassCredentials(@Nullable String remoteId, PasswordStore cipher) {
        super(cipher);
        this.remoteId = remoteId;
    }

    @Nullable
    public String getRemoteId() {
        return this.remoteId;
    }

    /**
     * True once a state object exists, from storePassword with a non-null password, getPassword or
     * load; it does not read the password itself.
     */
    public boolean hasPassword() {
        return this.passwordState != null;
    }

    public boolean isRemembered() {
        return this.remembered;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    @Nullable
    public String getUsername() {
        return this.username;
    }

    public void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public String getPassword(KnownHostsStore sessionStore) throws ConnectionException {
        // orDefault's result is kept in the field, so later calls and hasPassword see the same
        // state object.
        passwordState = orDefault(passwordState);
        return passwordState.load(sessionStore);
    }

    public void storePassword(@Nullable String password, boolean persist, KnownHostsStore sessionStore) throws ConnectionException {
        if (password != null) {
            // The state is assigned only after save returns, so a ConnectionException leaves the
            // earlier state in place.
            ValueStore newState = orDefault(passwordState);
            newState.save(password, persist, sessionStore);
            passwordState = newState;
        } else {
            // A null password drops the state, so hasPassword turns false.
            passwordState = null;
        }
    }

    public void save(@NotNull SettingsWriter writer) {
        writer.putString("remoteId", remoteId);
        writer.putString("username", username);
        sendTo(writer, "password", this.passwordState);
    }

    public void load(@NotNull SettingsReader reader) throws SettingsLoadException {
        // The current values are passed as fallbacks for missing keys, while the password state is
        // replaced outright by what the reader returns.
        remoteId = reader.getString("remoteId", remoteId);
        username = reader.getString("username", username);
        passwordState = request(reader, "password");
    }
}

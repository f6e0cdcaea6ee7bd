/*
 * Stored connection settings for a hosting provider: a domain, a user name and a password kept in
 * a ValueStore handled by the base SSH session class. The values are written and read as named
 * settings entries. Before each password read or write, the store field passes through orDefault
 * and is stored back.
 */
package norterex;

import com.miratra.norterex.transport.ssh.SshSessionBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SshProviderSettings extends SshSessionBase implements Validatable {
    public SshProviderSettings(PasswordStore resourcePath) {
        super(resourcePath);
    }

    @Override
    public boolean isValid() {
        // All three parts are required; a store that holds no value makes the settings invalid,
        // unlike hasPassword, which only checks that a store object exists.
        return this.domain != null && this.userName != null && ValueStores.hasValue(this.password);
    }

    @Nullable
    public String getDomain() {
        return this.domain;
    }

    public void setDomain(@Nullable String value) {
        this.domain = value;
    }

    @Nullable
    public String getUserName() {
        return this.userName;
    }

    public void setUserName(@Nullable String userName) {
        this.userName = userName;
    }

    public boolean hasPassword() {
        return this.password != null;
    }

    @Nullable
    public String getPassword(KnownHostsStore knownHostsStore) throws ConnectionException {
        this.password = orDefault(this.password);

        return this.password.load(knownHostsStore);
    }

    public void setPassword(@NotNull String password, KnownHostsStore knownHostsStore) throws ConnectionException {
        this.password = orDefault(this.password);

        this.password.save(password, true, knownHostsStore);
    }

    public void clearPassword() {
        this.password = null;
    }

    @Override
    public void save(@NotNull SettingsWriter output) {
        output.writeString("domain", this.domain);
        output.writeString("userName", this.userName);
        this.sendTo(output, "password", this.password);
    }

    @Override
    public void load(@NotNull SettingsReader input) throws SettingsLoadException {
        // A missing domain keeps its current value, while a missing userName becomes null.
        this.domain = input.readString("domain", this.domain);
        this.userName = input.readString("userName", (String)null);
        this.password = this.request(input, "password");
    }

    @Nullable
    private String domain;
    @Nullable
    private String userName;
    @Nullable
    private ValueStore password;

}

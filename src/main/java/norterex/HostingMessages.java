package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The texts of one hosting provider's account panel: the sign-up link, the prompts shown for a
 * missing domain, user name or password, the panel's description and the hints shown with an
 * invalid entry.
 */
public final class HostingMessages {
    public HostingMessages(@NotNull String createAccountUrl, @NotNull String missingDomainMessage, @NotNull String missingUserNameMessage, @NotNull String missingPasswordMessage, @NotNull String description, @NotNull String invalidCredentialsHint, @NotNull String invalidPasswordHint) {
        this.createAccountUrl = createAccountUrl;
        this.missingDomainMessage = missingDomainMessage;
        this.missingUserNameMessage = missingUserNameMessage;
        this.missingPasswordMessage = missingPasswordMessage;
        this.description = description;
        this.invalidCredentialsHint = invalidCredentialsHint;
        this.invalidPasswordHint = invalidPasswordHint;
    }

    @NotNull
    public String getCreateAccountUrl() {
        return this.createAccountUrl;
    }

    @NotNull
    public String getMissingDomainMessage() {
        return this.missingDomainMessage;
    }

    @NotNull
    public String getMissingUserNameMessage() {
        return this.missingUserNameMessage;
    }

    @NotNull
    public String getMissingPasswordMessage() {
        return this.missingPasswordMessage;
    }

    @NotNull
    public String getDescription() {
        return this.description;
    }

    /**
     * Shown with a missing domain or user name.
     */
    @NotNull
    public String getInvalidCredentialsHint() {
        return this.invalidCredentialsHint;
    }

    /**
     * Shown with a missing password.
     */
    @NotNull
    public String getInvalidPasswordHint() {
        return this.invalidPasswordHint;
    }

    @NotNull
    private final String createAccountUrl;
    @NotNull
    private final String missingDomainMessage;
    @NotNull
    private final String missingUserNameMessage;
    @NotNull
    private final String missingPasswordMessage;
    @NotNull
    private final String description;
    @NotNull
    private final String invalidCredentialsHint;
    @NotNull
    private final String invalidPasswordHint;
}

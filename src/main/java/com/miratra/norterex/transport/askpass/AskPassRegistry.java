package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.NotNull;

/**
 * Ties the askpass helper's request id to the ui that answers it.
 */
public interface AskPassRegistry {
	void registerUi(long id, @NotNull CredentialUi ui);

	void unregisterUi(@NotNull CredentialUi ui);
}

package com.miratra.norterex.transport.askpass;

import org.jetbrains.annotations.Nullable;

/**
 * Answers git's askpass prompts; null means the user cancelled.
 */
public interface CredentialUi {
	@Nullable
	String getUserName();

	@Nullable
	String getPassword();
}

/*
 * Gives persistable SSH settings a fixed store: subclasses write values with sendTo, read them
 * with request and fill a missing result with orDefault.
 */
package com.miratra.norterex.transport.ssh;

import norterex.Persistable;
import norterex.PasswordStore;
import norterex.SettingsLoadException;
import norterex.SettingsReader;
import norterex.SettingsWriter;
import norterex.ValueStore;

/**
 * Base for persistable SSH settings; saving, loading and default creation are all delegated to the
 * PasswordStore given at construction.
 */
public abstract class SshSessionBase implements Persistable {

	private final PasswordStore context;

	protected SshSessionBase(PasswordStore store) {
		// The store is required, so getContext never returns null.
		if (store == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.context = store;
	}

	protected final PasswordStore getContext() {
		return this.context;
	}

	protected final void sendTo(SettingsWriter writer, String baseKey, ValueStore data) {
		this.context.save(writer, baseKey, data);
	}

	protected final ValueStore request(SettingsReader reader, String baseKey) throws SettingsLoadException {
		return this.context.load(reader, baseKey);
	}

	/**
	 * A null store is replaced by a new default from the context; a non-null one is returned as
	 * given.
	 */
	protected final ValueStore orDefault(ValueStore store) {
		if (store == null) {
			store = this.context.createDefault();
		}
		return store;
	}

}

package norterex;

/**
 * Where a button goes in a {@link ButtonBar}. EXTRA buttons sit on the left, all others on the
 * right in the order of this enum (reversed on macOS).
 */
public enum ButtonPlacement {
	DEFAULT,
	PRIMARY,
	ACCEPT,
	SECONDARY,
	CANCEL,
	EXTRA;

	/**
	 * True for the placements whose first button becomes the dialog's default button.
	 */
	public boolean isDefault() {
		return this == DEFAULT || this == PRIMARY || this == ACCEPT;
	}
}

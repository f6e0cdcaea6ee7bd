package norterex;

/**
 * Ignores every change notification.
 */
final class NoOpChangeListener implements ChangeListener4 {

	public void onChange(UpdateResult result, SvnExternalDef external, SvnUrl path) {
	}
}

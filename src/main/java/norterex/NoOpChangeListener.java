/*
 * Submodule callback whose onChange ignores its result, external definition and URL.
 */
package norterex;

final class NoOpChangeListener implements SvnSubmoduleCallback {

	public void onChange(UpdateResult result, SvnExternalDef external, SvnUrl path) {
	}
}

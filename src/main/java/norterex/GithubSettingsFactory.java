/*
 * Creates a new GithubSettings when a GithubSettings record is read.
 */
package norterex;

final class GithubSettingsFactory implements RecordFactory {
	public Persistable create() {
		return new GithubSettings();
	}
}

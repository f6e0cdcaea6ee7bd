/*
 * Creates empty ProxySettings records; ProxySettings registers this factory for the
 * "HttpProxySettings" entry.
 */
package norterex;

final class ProxySettingsFactory implements RecordFactory {
	/**
	 * @impl
	 */
	public Persistable create() {
		return new ProxySettings();
	}
}

/*
 * Declares a string value store that loads and saves through a known-hosts store.
 */
package norterex;

public interface ValueStore
{
    boolean isValid();

    boolean isReadOnly();

    String load(KnownHostsStore knownHosts) throws ConnectionException;

    void save(String value, boolean persist, KnownHostsStore knownHosts) throws ConnectionException;
}

package norterex;

/**
 * Access to the secrets of stored credentials, for example by asking the user for the master
 * password. Passed to the places that store or read a password.
 */
public interface KnownHostsStore {
}

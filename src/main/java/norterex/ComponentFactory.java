/*
 * Creates a Persistable for a string key, using the given Factory.
 */
package norterex;

public interface ComponentFactory {

    Persistable create(String key, Factory factory);
}

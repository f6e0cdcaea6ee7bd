/*
 * Persistable settings that can report whether they are currently valid.
 */
package norterex;

public interface Validatable extends Persistable {

    boolean isValid();
}

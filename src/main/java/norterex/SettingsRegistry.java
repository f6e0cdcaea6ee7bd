package norterex;

/**
 * The record types a settings file may hold; SettingsBuilder is the one implementation.
 */
public interface SettingsRegistry {
}

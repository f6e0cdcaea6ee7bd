/*
 * Declares three accessors returning maps, alongside Identifiable and SettingsRegistry.
 */
package norterex;

import java.util.Map;

public interface MapHolder extends Identifiable, SettingsRegistry
{
  Map leftMap();

  Map rightMap();

  Map pairs();
}

/*
 * Creates empty CompareSettings for the descriptor that CompareSettings.createDescriptor
 * registers.
 */
package norterex;

final class CompareSettingsFactory implements RecordFactory
{
    public Persistable create()
    {
        return new CompareSettings();
    }
}

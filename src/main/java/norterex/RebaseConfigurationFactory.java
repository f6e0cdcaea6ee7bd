/*
 * Creates empty RebaseConfiguration records for the loader registered in
 * RebaseConfiguration.createDescriptor.
 */
package norterex;

final class RebaseConfigurationFactory implements RecordFactory
{
    public Persistable create()
    {
        return new RebaseConfiguration();
    }
}

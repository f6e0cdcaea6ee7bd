/*
 * Supplies the RebaseConfiguration to use for a given repository locator.
 */
package norterex;

public interface RebaseConfigurationSource
{
    RebaseConfiguration getConfiguration(RootedFileLocator locator);
}

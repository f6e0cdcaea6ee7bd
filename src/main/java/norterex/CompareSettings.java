/*
 * Holds one dialog option, whether to compare with the working tree, on top of what
 * AbstractDialogSettings keeps. The option is saved and loaded under "compareWithWorkingTree",
 * after the base class's own fields. createDescriptor registers the type with a
 * CompareSettingsFactory so instances can be built when settings are read. hasConflicts reports
 * the same flag that setCompareWithWorkingTree sets.
 */
package norterex;

public final class CompareSettings extends AbstractDialogSettings implements ConflictChecker
{
    private boolean compareWithWorkingTree;

    public static MapHolder createDescriptor()
    {
        SettingsBuilder builder = new SettingsBuilder();
        // Registers the type name together with the factory that makes empty instances, then lets
        // registerFields add the persisted fields to the same builder.
        builder.add( "CompareSettings", CompareSettings.class,
            new CompareSettingsFactory() );
        registerFields( builder );
        if (builder == null) {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        return builder;
    }

    /**
     * The ConflictChecker answer is the compare-with-working-tree flag itself, so it is true
     * exactly when that option is on.
     */
    public boolean hasConflicts()
    {
        return this.compareWithWorkingTree;
    }

    public void setCompareWithWorkingTree( boolean compareWithWorkingTree )
    {
        this.compareWithWorkingTree = compareWithWorkingTree;
    }

    @Override
    public void save( SettingsWriter settings )
        throws SettingsLoadException
    {
        assert settings != null;
        // The base fields are written before the flag, and load reads them in the same order.
        super.save( settings );
        settings.writeBoolean( "compareWithWorkingTree",
            this.compareWithWorkingTree );
    }

    @Override
    public void load( SettingsReader reader )
        throws SettingsLoadException
    {
        assert reader != null;
        super.load( reader );
        // The current value is passed along with the key as the fallback, so a fresh instance
        // keeps false when nothing is stored.
        this.compareWithWorkingTree = reader.readBoolean( "compareWithWorkingTree", this.compareWithWorkingTree );
    }
}

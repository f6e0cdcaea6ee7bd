/*
 * Builds a settings map that binds the record names Editor and FileStarter to their classes and to
 * factories that create empty instances.
 */
package norterex;

public final class FileStarterRegistry
{
    public static MapHolder createRegistry()
    {
        SettingsBuilder reg = new SettingsBuilder();
        reg.register("Editor", ExternalTool.class, new EditorFactory());
        reg.register("FileStarter", ToolLauncher.class, new FileStarterFactory());
        return reg;
    }

    private FileStarterRegistry()
    {
    }
}

package norterex;

/**
 * A .gitignore file: its directory path and its lines.
 */
public class IgnoreLine extends RuleFile
{
    public IgnoreLine(String path)
    {
        super(path);
    }
}

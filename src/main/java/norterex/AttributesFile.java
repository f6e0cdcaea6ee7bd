package norterex;

/**
 * Represents a file containing attributes entries, i.e. .gitattributes file.
 */
public class AttributesFile extends RuleFile
{
    /**
     * The path defaults to "" through RuleFile().
     */
    public AttributesFile()
    {

    }

    public AttributesFile(String path)
    {
        super(path);
    }
    
}

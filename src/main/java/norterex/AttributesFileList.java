/*
 * Keeps AttributesFile entries in insertion order for a RuleFileWalker. addFile throws
 * IllegalArgumentException for any other RuleFile type, so the list holds only attributes files.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

public class AttributesFileList extends RuleFileWalker
{
    private final List files = new ArrayList();

    @Override
    public List getFiles()
    {
        return files;
    }

    @Override
    public void addFile(RuleFile file)
    {
        AttributesFile attributesFile = castFile(file);
        files.add(attributesFile);
    }

    private AttributesFile castFile(RuleFile file)
    {
        if (!(file instanceof AttributesFile))
            throw new IllegalArgumentException("Bad argument type");

        return (AttributesFile)file;
    }

}

package norterex;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of .gitignore files that apply while a tree is walked, outermost first.
 */
public class IgnoreLineList extends RuleFileWalker
{
    private final List files = new ArrayList();

    @Override
    public List getFiles()
    {
        return files;
    }

    /**
     * Only IgnoreLine instances are accepted.
     */
    @Override
    public void addFile(RuleFile file)
    {
        if (!(file instanceof IgnoreLine))
            throw new IllegalArgumentException("Bad argument type");

        files.add(file);
    }
}

/*
 * Holds a list of rule files and drives a RuleVisitor over them. The visitor gets enterContainer
 * first, then enterItem, matches for each line and leaveItem for each accepted file, then
 * leaveContainer. With terminate set, files and lines run from last to first. A false result from
 * matches ends that file's lines and skips all remaining files, though leaveItem and
 * leaveContainer still run.
 */
package norterex;

import java.util.Iterator;
import java.util.List;

public abstract class RuleFileWalker
{

    public abstract List getFiles();

    public abstract void addFile(RuleFile file);

    /**
     * Walks the files, taking the direction from the visitor's isTerminal. No file is added.
     */
    public void addFile(RuleVisitor visitor)
    {
        walk(visitor, visitor.isTerminal());
    }

    public void walk(RuleVisitor visitor, boolean terminate)
    {
        visitor.enterContainer(this);

        List files = getFiles();
        boolean interrupted;

        if (!terminate)
        {
            interrupted = false;
            for (Iterator iterator = files.iterator(); iterator.hasNext();)
            {
                RuleFile file = (RuleFile)iterator.next();
                if (visitor.accepts(file))
                    interrupted = walkFile(visitor, file, terminate);
                if (interrupted)
                    break;
            }

        }
        else
        {
            interrupted = false;
            for (int i = files.size() - 1; i >= 0; i--)
            {
                RuleFile file = (RuleFile)files.get(i);
                if (visitor.accepts(file))
                    interrupted = walkFile(visitor, file, terminate);
                if (interrupted)
                    break;
            }

        }

        visitor.leaveContainer(this);
    }

    private boolean walkFile(RuleVisitor visitor, RuleFile file, boolean terminate)
    {
        boolean interrupted = false;

        visitor.enterItem(file);

        List entries = file.getEntries();
        if (!terminate)
        {
            for (Iterator iterator = entries.iterator(); iterator.hasNext();)
            {
                AbstractIgnoreEntry entry = (AbstractIgnoreEntry)iterator.next();
                if (!visitor.matches(file, entry))
                {
                    interrupted = true;
                    break;
                }
            }

        }
        else
        {
            for (int i = entries.size() - 1; i >= 0; i--)
            {
                AbstractIgnoreEntry entry = (AbstractIgnoreEntry)entries.get(i);
                if (!visitor.matches(file, entry))
                {
                    interrupted = true;
                    break;
                }
            }

        }

        visitor.leaveItem(file);

        return interrupted;
    }

    public RuleFile findFile(String name)
    {
        List files = getFiles();
        int height = files.size();
        if (height == 0)
            return null;

        // Searching from the end returns the last file whose path passes PathUtils.isAncestor with
        // name. The result is null when the list is empty or no file qualifies.
        for (int i = height - 1; i >= 0; i--)
        {
            RuleFile file = (RuleFile)files.get(i);
            if (PathUtils.isAncestor(name, file.getPath(), false))
                return file;
        }

        return null;
    }

    public void removeFile(String name)
    {
        List files = getFiles();

        int height = files.size();
        if (height < 1)
            return;

        // Only the last file is checked, and it is removed only when its path equals name exactly.
        RuleFile last = (RuleFile)files.get(height - 1);
        if (last.getPath().equals(name))
            files.remove(height - 1);
    }
}

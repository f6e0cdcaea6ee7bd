/*
 * Holds the ordered lines of one rule file together with its path. toString joins the lines' text,
 * and toBytes joins their codec encodings, each followed by a newline; a file with no lines gives
 * "" or an empty array. Walkers and visitors read and edit the entries list directly.
 */
package norterex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public abstract class RuleFile
{
    protected String path;
    protected final List entries;

    protected RuleFile()
    {
        // The no-argument form uses the empty path.
        this("");
    }

    protected RuleFile(@NotNull String path)
    {
        if (path == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

        entries = new ArrayList();
        this.path = path;
    }

    @Override
    public String toString()
    {
        StringBuilder out = new StringBuilder();

        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            AbstractIgnoreEntry line = (AbstractIgnoreEntry)iterator.next();
            out.append(line);
            out.append('\n');
        }

        return out.toString();
    }

    @SneakyThrows
    public byte[] toBytes(Codec codec)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        for (Iterator iterator = entries.iterator(); iterator.hasNext();)
        {
            AbstractIgnoreEntry entry = (AbstractIgnoreEntry)iterator.next();
            try
            {
                // An IOException from encoding is wrapped in AppException, and @SneakyThrows lets
                // checked exceptions leave without a throws clause.
                out.write(entry.encodeWith(codec));
            }
            catch (IOException e)
            {
                throw AppException.wrap(e);
            }
            out.write('\n');
        }

        return out.toByteArray();
    }

    @NotNull
    public String getPath()
    {
        String s = path;
        if (s == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        else
            return s;
    }

    public List getEntries()
    {
        // This returns the live list, not a copy.
        return entries;
    }

    public void addEntry(AbstractIgnoreEntry line)
    {
        entries.add(line);
    }
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One .gitignore line. Blank lines and comments have no pattern.
 */
public class IgnoreEntry extends AbstractIgnoreEntry
{
    public IgnoreEntry()
    {
    }

    public IgnoreEntry(String text)
    {
        setText(text);
    }

    @NotNull
    @Override
    protected IgnorePattern compile(@NotNull String text)
    {
        String line = text.trim();
        if (line.length() == 0 || line.startsWith("#"))
            return IgnorePattern.EMPTY;

        return new IgnorePattern(line);
    }

    /**
     * Lines without a pattern keep their text.
     */
    @Override
    public void refresh()
    {
        if (hasPattern())
            setText(pattern.toString());
    }
}

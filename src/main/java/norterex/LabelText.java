package norterex;

import java.util.Iterator;
import java.util.Set;

/**
 * Texts explaining the command line variables.
 */
final class LabelText
{
    private LabelText()
    {
    }

    /**
     * For example "${filePath} stands for the file to open."
     */
    public static String describe(Set<EditorType> types)
    {
        StringBuilder text = new StringBuilder(EditorType.FILE_PATH).append(" stands for the ");
        for (Iterator<EditorType> it = types.iterator(); it.hasNext(); )
        {
            text.append(it.next().getDescription());
            if (it.hasNext())
            {
                text.append(" or the ");
            }
        }
        return text.append('.').toString();
    }
}

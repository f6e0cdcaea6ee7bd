/*
 * Fixed texts for the rebase feature. The key doubles as dialog title and as the prefix for
 * command output filters, and getTitle localizes it.
 */
package norterex;

public final class RebaseInfo
{
    public static String getTitle()
    {
        return CommonTexts.localize(getKey());
    }

    public static String getKey()
    {
        return "Rebase";
    }

    public static String getDescription()
    {
        return "Rebase a range of commits from another branch to the current branch.";
    }
}

package norterex;

final class AuthDialogs
{
    /**
     * One title shared by the SVN authentication dialogs.
     */
    public static String getTitle()
    {
        return "SVN Authentication";
    }
}

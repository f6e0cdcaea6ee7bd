package norterex;

import java.util.Base64;

/**
 * Converts the raw layout bytes of the docking manager to text for the settings file and back
 * (Base64).
 */
final class LayoutCodec
{
    private LayoutCodec()
    {
    }

    public static String toText(byte[] data)
    {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    /**
     * Text that is not Base64 gives null, as if no layout had been stored.
     */
    public static byte[] toBytes(String text)
    {
        try
        {
            return Base64.getDecoder().decode(text);
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }
}

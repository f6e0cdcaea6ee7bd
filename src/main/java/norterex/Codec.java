/*
 * Two-way string and byte conversion; defaultCodec is one shared DefaultCodec.
 */
package norterex;

public interface Codec {
    public static final Codec defaultCodec = new DefaultCodec();

    public byte[] encode(String str);

    public String decode(byte[] bytes) throws AppException;
}

/*
 * Converts between strings and bytes using a named charset, and falls back to UTF-8 when given
 * null. Both directions reject null input with IllegalArgumentException. An unknown charset name
 * shows up as a wrapped AppException on the first encode or decode, not at construction.
 */
package norterex;

import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

public class CharsetCodec implements Codec {
    private final String charsetName;

    /**
     * The name is stored without a check, so an invalid one fails only when it is first used.
     */
    public CharsetCodec(String charsetName) {
        if (charsetName == null) {
            this.charsetName = "UTF-8";
        } else {
            this.charsetName = charsetName;
        }
    }

    @SneakyThrows
    public byte[] encode(String str) {
        if (str == null) {
            throw new IllegalArgumentException();
        }
        byte[] bytes;
        try {
            bytes = str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw AppException.wrap(e);
        }

        if (bytes == null) {
            throw new IllegalStateException();
        }
        return bytes;
    }

    public String decode(byte[] bytes) throws AppException {
        if (bytes == null) {
            throw new IllegalArgumentException();
        }

        String str;
        try {
            str = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw AppException.wrap(e);
        }
        if (str == null) {
            throw new IllegalStateException();
        }

        return str;
    }
}

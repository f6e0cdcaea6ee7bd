/*
 * Codec that uses the JVM's default charset and rejects null input with IllegalArgumentException.
 */
package norterex;

final class DefaultCodec implements Codec{
    public byte[] encode(String str) {
        if (str == null) {
            throw new IllegalArgumentException();
        }

        // The bytes depend on the platform default charset, so results can differ between
        // machines; CharsetCodec uses a named charset instead.
        byte[] bytes = str.getBytes();
        if (bytes == null) {
            throw new IllegalStateException();
        }
        return bytes;
    }

    public String decode(byte[] bytes) {
        if (bytes == null) {
            throw new IllegalArgumentException();
        }

        String str = new String(bytes);
        if (str == null) {
            throw new IllegalStateException();
        }

        return str;
    }
}

package norterex;

import java.text.Normalizer;

import org.jetbrains.annotations.NotNull;

/**
 * Brings paths to one Unicode form, so a name stored decomposed (as some file systems do) equals
 * its composed spelling.
 */
public final class PathNormalizer {
    private PathNormalizer() {
    }

    @NotNull
    public static String normalize(@NotNull String path) {
        return Normalizer.normalize(path, Normalizer.Form.NFC);
    }
}

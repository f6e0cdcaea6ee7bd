/*
 * Recognizes conflict marker lines. Seven "<" or seven ">" followed by a space open or close a
 * block, and a line of exactly seven "=" separates the sides.
 */
package norterex;

final class ConflictMarkerMatcher implements LayoutConfig {
    @Override
    public boolean isConflictStart(final String line) {
        return line.startsWith("<<<<<<< ");
    }

    @Override
    public boolean isConflictSeparator(final String line) {
        return line.equals("=======");
    }

    @Override
    public boolean isConflictEnd(final String line) {
        return line.startsWith(">>>>>>> ");
    }
}

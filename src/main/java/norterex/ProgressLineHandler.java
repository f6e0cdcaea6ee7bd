/*
 * Extends the base progress line handler so each formatted line also carries the current suffix
 * text.
 */
package norterex;

class ProgressLineHandler extends ProgressLineHandlerBase {
    final RemoteGitCommands owner;

    ProgressLineHandler(RemoteGitCommands commands, CommandOutputListener listener, ProgressPrefixMatcher... prefixes) {
        super(listener, prefixes);
        this.owner = commands;
    }

    /**
     * Joins as "base: details" only when both are non-null; otherwise base is returned unchanged,
     * even if null.
     */
    @Override
    public String formatLine(int prefixIndex) {
        String base = super.formatLine(prefixIndex);
        String details = this.getSuffix();
        return base != null && details != null ? base + ": " + details : base;
    }
}

/*
 * Listener that drops every info and warning line, used by GitCommands.refresh so update-index
 * output is not shown; a null line is still rejected.
 */
package norterex;

class IgnoringOutputHandler implements CommandOutputListener {
    final GitCommands owner;

    IgnoringOutputHandler(GitCommands owner) {
        this.owner = owner;
    }

    public void onInfo(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public void onWarning(String line) {
        if (line == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }
}

/*
 * Output handler for git merge. When the base OutputHandler gives no error text, exit code 1 is
 * reported as a conflict and any other exit code yields null.
 */
package norterex;

class MergeOutputHandler extends OutputHandler {

    final GitCommands owner;

    MergeOutputHandler(GitCommands owner, CommandOutputListener listener, ProgressPrefixMatcher... matchers) {
        super(listener, matchers);
        this.owner = owner;
    }

    @Override
    public String getErrorMessage(int executionResult) {
        String message = super.getErrorMessage(executionResult);
        if (message != null) {
            return message;
        }
        if (executionResult == 1) {
            return "Merging failed with conflicts.";
        }
        return null;
    }
}

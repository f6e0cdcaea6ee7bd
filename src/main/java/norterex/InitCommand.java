package norterex;

import java.io.File;
import java.util.Collections;

public final class InitCommand extends ToolInvocation implements Task {

    private final File directory;

    public InitCommand(GitRunner runner, File directory) {
        if (runner == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (directory == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        super(runner, directory);
        this.directory = directory;
    }

    /**
     * Runs git init with no arguments in the directory given to ToolInvocation. An
     * ToolFailedException is replaced by a BaseException naming that directory, and the cause is
     * not attached.
     */
    public void execute(CommandOutputListener status) throws BaseException {
        if (status == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try {
            execute("init", Collections.emptyList(), status);
        } catch (ToolFailedException e) {
            throw new BaseException("Could not initialize Git repository at '" + this.directory.getAbsolutePath() + "'");
        }
    }
}

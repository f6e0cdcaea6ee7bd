/*
 * Runs repository maintenance through the inherited execute. lookup runs "count-objects -v" and
 * parses its output with CountObjectsHandler into ObjectStats. run starts "gc" with optional prune
 * and aggressive flags. Both methods are synchronized, so calls on one instance run one at a time.
 */
package norterex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GarbageCollectCommands extends AbstractRepositoryCommand implements ActionHandler {
    public GarbageCollectCommands(RepositorySession repositoryContext) {
        super(repositoryContext.getStore(), repositoryContext.getDirectory(), repositoryContext.getRepository());
        if (repositoryContext == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public synchronized ObjectStats lookup(CommandOutputListener statusListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        CountObjectsHandler outputHandler = new CountObjectsHandler(statusListener);
        // -v makes count-objects print the "key: value" lines the handler parses; keys that do not
        // appear leave their stats at 0.
        this.execute("count-objects", Arrays.asList("-v"), outputHandler);
        return outputHandler.getResult();
    }

    public synchronized void run(boolean prune, boolean aggressive, CommandOutputListener statusListener, Sink progressListener) throws BaseException {
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List<String> args = new ArrayList();
        if (prune) {
            // --prune=now removes unreachable loose objects regardless of their age.
            args.add("--prune=now");
        }
        if (aggressive) {
            args.add("--aggressive");
        }
        // The single matcher takes the whole 0.0 to 1.0 bound pair and is the only one passed to
        // gc.
        ProgressPrefixMatcher progressMatcher = new ProgressPrefixMatcher(progressListener, 0.0, 1.0, "Removing duplicate objects: ");
        this.execute("gc", args, statusListener, progressMatcher);
    }
}

/*
 * Builds git branch and git tag argument lists from the caller's options and hands each list to
 * the inherited execute method, with the caller's listener and no progress matchers. The query
 * methods return whatever getFeatures yields, cast to the declared type. Tag messages go through a
 * temporary file in the session's work directory. createTagMessageFile writes the file, and addTag
 * passes its path with -F and removes it once the command has finished, whether it succeeded or
 * failed.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BranchTagCommands extends AbstractRepositoryCommand implements RepositoryApi {

    /**
     * Directory where tag message files are created, taken from the session's work directory.
     */
    private final File tempDir;

    public BranchTagCommands(RepositorySession context) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super(context.getStore(), context.getDirectory(), context.getRepository());
        this.tempDir = context.getWorkDir();
    }

    public CommitRef getHead() throws CommandException {
        return (CommitRef) getFeatures();
    }

    public LocalBranch getLocalBranch(String name) throws CommandException {
        return (LocalBranch) getFeatures();
    }

    public List getRemoteBranches() throws CommandException {
        return (List) getFeatures();
    }

    public List getRemotes() throws CommandException {
        return (List) getFeatures();
    }

    /**
     * tracking has three states: null adds neither --track nor --no-track, so git applies its own
     * default. Flags come first, then the branch name, then the optional start point. For example,
     * tracking true, startOnly true, name feature and a start titled main give branch --track -f
     * feature main.
     */
    public void createBranch(String name, Titled start, boolean startOnly, Boolean tracking, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        if (tracking != null) {
            args.add(tracking.booleanValue() ? "--track" : "--no-track");
        }
        if (startOnly) {
            args.add("-f");
        }
        args.add(name);
        if (start != null) {
            args.add(start.getTitle());
        }
        execute("branch", args, listener, new ProgressPrefixMatcher[0]);
    }

    public void setBranchEnabled(String name, boolean enabled, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        args.add("-D");
        if (enabled) {
            args.add("-r");
        }
        args.add(name);
        execute("branch", args, listener, new ProgressPrefixMatcher[0]);
    }

    /**
     * -M renames even when newName already exists, as git defines it.
     */
    public void renameBranch(String oldName, String newName, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        args.add("-M");
        args.add(oldName);
        args.add(newName);
        execute("branch", args, listener, new ProgressPrefixMatcher[0]);
    }

    public void setTrackingBranch(CommitRef branch, CommitRef target, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        // Makes target the upstream of branch, e.g. branch --set-upstream-to=origin/main main.
        args.add("--set-upstream-to=" + target.getShortName());
        args.add(branch.getShortName());
        execute("branch", args, listener, new ProgressPrefixMatcher[0]);
    }

    public void reset(CommitRef branch, CommandOutputListener listener) throws CommandException {
        getFeatures();
    }

    /**
     * A null message means no -F, so git creates a lightweight tag. A non-null message, even an
     * empty one, goes through a temporary file. With start null the tag points at HEAD.
     */
    public void addTag(String name, Titled start, boolean startOnly, String message, CommandOutputListener listener) throws BaseException {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        File msgFile = createTagMessageFile(message);
        List args = new ArrayList();
        if (startOnly) {
            args.add("-f");
        }
        if (msgFile != null) {
            args.add("-F");
            args.add(msgFile.getAbsolutePath());
        }
        args.add(name);
        if (start != null) {
            args.add(start.getTitle());
        }
        try {
            execute("tag", args, listener, new ProgressPrefixMatcher[0]);
        } finally {
            if (msgFile != null) {
                msgFile.delete();
            }
        }
    }

    public void deleteBranch(String name, CommandOutputListener listener) throws BaseException {
        if (name == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        List args = new ArrayList();
        args.add("-d");
        args.add(name);
        execute("tag", args, listener, new ProgressPrefixMatcher[0]);
    }

    /**
     * Returns null for a null message so the caller can leave out -F. File names start with
     * addTag- and end with -message.txt. A failure to create the file or to write it is wrapped in
     * BaseException, with a message naming the step that failed.
     */
    private File createTagMessageFile(String message) throws BaseException {
        if (message == null) {
            return null;
        }

        File file;
        try {
            file = File.createTempFile("addTag-", "-message.txt", this.tempDir);
        } catch (IOException e) {
            throw new BaseException("Could not create file for saving the tag message.", e);
        }

        try {
            StreamUtils2.writeText(file, message);
            return file;
        } catch (IOException e1) {
            throw new BaseException("Could not write the tag message to file '" + file.getAbsolutePath() + "'.", e1);
        }
    }
}

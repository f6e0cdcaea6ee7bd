/*
 * Clones a Subversion repository by running the svn tool command with "clone" and answering its
 * credential prompts. Output goes through LineFilteringStreams, which is given a
 * CredentialPromptHandler and the PROMPTS list. The remaining lines go to a logging wrapper around
 * the status listener.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SvnCloneCommand extends ToolInvocation implements SvnCloner {
    private final CredentialsProvider credentialsProvider;

    public SvnCloneCommand(CredentialsProvider credentialsProvider, GitContext repoConfig) {
        // The tool runs with a null directory; the target location is given only as an
        // absolute-path argument.
        super(repoConfig.getRunner(), null);
        this.credentialsProvider = credentialsProvider;
    }

    public void execute(SvnUrl cloneUrl, Long startRevision, SvnLayout layout, File targetFile, CommandOutputListener statusListener, Sink progressListener, Reporter activityToggle) throws BaseException {
        if (cloneUrl == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (layout == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (statusListener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        List<String> arguments = new ArrayList<>();
        arguments.add("clone");
        // A startRevision of 1200 adds "-r 1200:HEAD", so history is taken from that revision up
        // to the latest.
        if (startRevision != null) {
            arguments.add("-r");
            arguments.add(String.valueOf(startRevision) + ":HEAD");
        }
        // --stdlayout is added whenever the layout has a non-null push spec, whatever that spec
        // holds.
        if (layout.getPushSpec() != null) {
            arguments.add("--stdlayout");
        }
        arguments.add(cloneUrl.toString());
        arguments.add(targetFile.getAbsolutePath());
        CommandOutputListener listener = LoggingLineWriter.wrap(statusListener);
        // The prompt handler starts with the clone URL as its realm; a "Committing to" line in the
        // output later switches it to the URL that line names.
        CredentialPromptHandler credentialHandler = new CredentialPromptHandler(ParsedUrl.parse(cloneUrl.toString()), this.credentialsProvider);
        this.invoke("svn", arguments, new LineFilteringStreams(credentialHandler, CredentialPromptHandler.PROMPTS, new PassThroughStreams(listener)), null, null);
    }
}

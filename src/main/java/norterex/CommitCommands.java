/*
 * Runs git add, rm and commit for a repository, always passing commit messages through temporary
 * files written in a fixed encoding. stage sorts the resolved paths into existing and missing sets
 * and runs add before rm. The path-list commit splits its targets into batches and amends after
 * the first, so they form one commit. The plain commit can remove MERGE_HEAD first.
 * getCommitTemplate reads the file named by commit.template in the repository config.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CommitCommands extends AbstractRepositoryCommand implements RemoteClient {
    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.commit");


    /**
     * Charset for message files, fixed once at class load. It is the platform file.encoding when
     * the system property commit.message.useSystemEncoding is true and file.encoding is set,
     * otherwise UTF-8.
     */
    private static final String ENCODING;
    private final File tempDir;
    /**
     * Found through the file locator from GitRepository.DOT_GIT; the plain commit looks for
     * MERGE_HEAD here.
     */
    private final File gitDir;
    /**
     * Settings from the runner, passed to FileUtils.existsOrSymlink when stage checks each path.
     */
    private final TaskExecutor index;

    static {
        String result = null;
        if (Boolean.getBoolean("commit.message.useSystemEncoding")) {
            result = System.getProperty("file.encoding");
        }
        if (result == null) {
            result = "UTF-8";
        }
        ENCODING = result;
    }

    public CommitCommands(RootedFileLocator fio, GitRunner runner, File temp) {
        if (fio == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (runner == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (temp == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        super(runner, fio.getRoot(), fio);
        this.tempDir = temp;
        this.gitDir = fio.locate(GitRepository.DOT_GIT);
        this.index = runner.getSettings();
    }

    public synchronized void stage(List paths, boolean force, boolean removeMissing, CommandOutputListener listener, Sink progress) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List<File> existing = new ArrayList();
        List<File> missing = new ArrayList();
        // Paths that exist, or are symlinks, are staged with git add. Missing paths go to git rm,
        // but only when removeMissing is set; otherwise they are skipped.
        for (File path : (List<File>) resolvePaths(paths)) {
            if (!FileUtils.existsOrSymlink(path, this.index)) {
                if (removeMissing) {
                    missing.add(path);
                }
            } else {
                existing.add(path);
            }
        }
        // add runs before rm, so a failing add stops the rm. force chooses --force, which
        // also adds ignored files, over --update, which touches only tracked files.
        if (existing.size() > 0) {
            List cmd = new ArrayList();
            if (force) {
                cmd.add("--force");
            } else {
                cmd.add("--update");
            }
            runWith("add", existing, cmd, listener, progress);
        }
        if (missing.size() > 0) {
            runWith("rm", missing, null, listener, progress);
        }
    }

    /**
     * Commits the paths in batches. Each batch after the first adds --amend so the result is one
     * commit. For example, with three batches and amend false: commit, commit --amend, commit --amend.
     */
    public synchronized void commit(List paths, String message, boolean amend, CommandOutputListener listener, Sink progress) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        List options = new ArrayList();
        // With no paths the commit still runs, and --allow-empty lets git accept it when nothing
        // has changed.
        if (paths.isEmpty()) {
            options.add("--allow-empty");
        }
        if (amend) {
            options.add("--amend");
        }
        // The message is written once, and the same file is passed to every batch.
        File temp = writeMessageFile(message);
        options.add("--file=" + temp.getAbsolutePath());
        // -o is git's --only: each commit takes just the paths named on its own command line, not
        // everything already staged.
        options.add("-o");
        List targets = resolvePaths(paths);
        boolean committed = false;
        try {
            Iterator progressIterator = new ProgressIterator(batches(targets), progress);
            while (progressIterator.hasNext()) {
                List part = (List) progressIterator.next();
                List call = new ArrayList();
                // When amend is set, --amend is already in options and must not appear twice.
                if (committed && !amend) {
                    call.add("--amend");
                }
                call.addAll(options);
                call.addAll(toRelativePaths(part));
                run("commit", call, listener);
                // Set only after run returns, so a failure in the first batch is rethrown
                // unchanged and this call has committed nothing.
                committed = true;
            }
        } catch (BaseException e) {
            // When an earlier batch has already been committed, the failure is wrapped with a
            // note that earlier batches may already be committed.
            if (committed) {
                throw new BaseException("One of multiple commits has failed, so only a part of all selected files have been committed. You may undo the commit or fix the problem and continue to commit the remaining files with having 'amend' option set.", e);
            }
            throw e;
        } finally {
            try {
                StreamUtils2.deleteFile(temp);
            } catch (IOException e2) {
                throw new BaseException(e2);
            }
        }
    }

    public synchronized void commit(String message, boolean all, boolean amend, boolean plain, boolean allowEmpty, CommandOutputListener listener) throws BaseException {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        // Deleting MERGE_HEAD makes git record an ordinary commit instead of completing a merge. A
        // missing file is accepted. A file that exists but cannot be deleted stops the commit
        // before the message file is written.
        if (plain) {
            File file = new File(this.gitDir, "MERGE_HEAD");
            if (file.isFile() && !file.delete()) {
                listener.onWarning("Could not delete file " + file.getAbsolutePath() + ".");
                throw new BaseException("Could not enforce simple (not merge) commit.");
            }
        }
        List commands = new ArrayList();
        File file2 = writeMessageFile(message);
        // all maps to --all (stage modified tracked files), amend to --amend, and allowEmpty to
        // --allow-empty.
        if (all) {
            commands.add("--all");
        }
        if (amend) {
            commands.add("--amend");
        }
        if (allowEmpty) {
            commands.add("--allow-empty");
        }
        commands.add("--file=" + file2.getAbsolutePath());
        try {
            run("commit", commands, listener);
        } finally {
            try {
                StreamUtils2.deleteFile(file2);
            } catch (IOException e) {
                throw new BaseException(e);
            }
        }
    }

    public String getCommitTemplate() throws LoadException {
        // An unset or empty commit.template gives null.
        String content = StringUtils2.nullIfEmpty(getConnection().loadConfig(getWorkingDir()).getString("commit", null, "template"));
        if (content == null) {
            return null;
        }
        // A leading ~/ is expanded only on Unix, so ~/msg.txt becomes the user home followed by
        // /msg.txt. A path that is still relative is then resolved against the working directory.
        if (Platform.isUnix() && content.startsWith("~/")) {
            content = System.getProperty("user.home") + content.substring(1);
        }
        File temp = new File(content);
        if (!temp.isAbsolute()) {
            temp = new File(getWorkingDir(), content);
        }
        try {
            FileInputStream stream = new FileInputStream(temp);
            try {
                return StreamUtils2.readText(stream);
            } finally {
                StreamUtils2.closeQuietly(stream);
            }
        } catch (IOException e) {
            LOG.debug("Could not read commit message template from " + temp.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * A null message is written as empty text. The writer is closed in finally, and any
     * IOException, including one from close, becomes BaseException. Both commit methods delete the
     * returned file themselves.
     */
    private File writeMessageFile(String str) throws BaseException {
        try {
            File temp = File.createTempFile("commit", null, this.tempDir);
            Writer writer = new OutputStreamWriter(new FileOutputStream(temp), ENCODING);
            try {
                writer.write(str != null ? str : "");
                return temp;
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }
}

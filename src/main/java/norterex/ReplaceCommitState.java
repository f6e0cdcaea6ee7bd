/*
 * Persists and restores a commit-rewrite session as a plain-text file on top of the parent's
 * rewrite map, visited set, pending list, stopped flag and current status. Every construction
 * first reads any existing state file, and the constructor that starts a new operation refuses
 * when one is found. clear resets the parent and then rewrites the file, so the file mirrors the
 * emptied state, while reload drops the whole replace directory. The file holds five sections,
 * each closed by one empty line, written and read in the same order.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class ReplaceCommitState extends CommitRewriteState {

    /**
     * True when a state file existed and was parsed while this object was constructed.
     */
    private final boolean replaceInProgress;

    protected final GitSvnRepository repository;

    /**
     * Resumes whatever operation is recorded on disk; with no state file the inherited fields stay
     * as the parent's no-argument constructor leaves them.
     */
    public ReplaceCommitState(final GitSvnRepository repository) {
        this.repository = repository;

        replaceInProgress = loadState();
    }

    /**
     * Starts a new operation, but loadState still runs first, so a leftover file is parsed into
     * the inherited fields and then rejected with AppException.
     */
    @SneakyThrows
    public ReplaceCommitState(final GitSvnRepository repository, final CommitHash head, final CommitHash target, final Collection refs) {
        super(head, target, refs);
        this.repository = repository;

        replaceInProgress = loadState();
        if(replaceInProgress) {
            throw new AppException("Cannot perform new replace commmit operation: you should continue or abort current replace commit operation");
        }
    }

    @Override
    @SneakyThrows
    public void clear() {
        super.clear();

        final File file = repository.getLayout().getReplaceStateFile();
        // Creates the parent directory if missing so FileWriter can open the file; the writer
        // replaces any earlier content.
        file.getParentFile().mkdirs();
        try {
            final FileWriter fw = new FileWriter(file);
            try {
                writeState(fw);
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    @Override
    public void reload() {
        // After the parent reloads, the replace commit directory is deleted, and loadState returns
        // false whenever that directory is missing, so a later construction finds no operation in
        // progress.
        super.reload();

        final File tree = repository.getLayout().getReplaceCommitDir();
        SvnFileCleaner.deleteTree(tree, true, true);
    }

    /**
     * Every section is followed by exactly one extra newline, which is the empty line readState
     * counts. An empty section still leaves that line, so sections stay aligned: with no rewrites
     * the file starts with a blank line and the reader moves straight to section 1.
     */
    private void writeState(final Writer writer) throws IOException {
        writeRefs(writer);
        writer.write('\n');
        writeSetEntries(writer);
        writer.write('\n');
        writeStackEntries(writer);
        writer.write('\n');
        writeMergeState(writer);
        writer.write('\n');
        writeHead(writer);
        writer.write('\n');
    }

    /**
     * One line per rewrite, source and target hash separated by a single space, matching
     * parseRef's split on the first space.
     */
    private void writeRefs(final Writer writer) throws IOException {
        final Set entries = rewrites.keySet();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final CommitHash src = (CommitHash) it.next();
            final CommitHash dst = (CommitHash) rewrites.get(src);
            writer.write(src.toString());
            writer.write(' ');
            writer.write(dst.toString());
            writer.write('\n');
        }
    }

    private void writeSetEntries(final Writer writer) throws IOException {
        final Set entries = visited ;
        for (Iterator it = entries.iterator(); it.hasNext();) {
            final CommitHash hash = (CommitHash) it.next();
            writer.write(hash.toString());
            writer.write('\n');
        }
    }

    private void writeStackEntries(final Writer writer) throws IOException {
        final Iterator it = pending.iterator();
        while(it.hasNext()) {
            final CommitHash hash = (CommitHash)it.next();
            writer.write(hash.toString());
            writer.write('\n');
        }
    }

    /**
     * Only the stopped flag is stored: merge when stopped, ok otherwise.
     */
    private void writeMergeState(final Writer writer) throws IOException {
        if(stopped) {
            writer.write("state=merge");
        } else {
            writer.write("state=ok");
        }
        writer.write('\n');
    }

    /**
     * With no current status nothing is written and the head section stays empty; a status with
     * neither branch nor commit raises UnsupportedOperationException.
     */
    private void writeHead(final Writer writer) throws IOException {
        if(currentStatus != null) {
            if(currentStatus.hasBranch()) {
                writer.write("symbolic ");
                writer.write(currentStatus.getBranch().getName());
            } else if(currentStatus.hasCommit()) {
                writer.write("id ");
                writer.write(currentStatus.getCommit().toString());
            } else {
                throw new UnsupportedOperationException();
            }
        } else {
            return;
        }
        writer.write('\n');
    }

    /**
     * Returns false without touching inherited fields when the replace directory or the state file
     * is missing; read failures are rethrown as AppException.
     */
    @SneakyThrows
    private boolean loadState() {
        final RepositoryLayout layout = repository.getLayout();

        final File dir = layout.getReplaceCommitDir();
        if(!dir.exists()) return false;
        final File file = layout.getReplaceStateFile();
        if(!file.exists()) return false;

        try {
            final FileReader fileReader = new FileReader(file);
            try {
                final BufferedReader reader = new BufferedReader(fileReader);
                try {
                    readState(reader);
                } finally {
                    reader.close();
                }
            } finally {
                fileReader.close();
            }
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
        return true;
    }

    /**
     * Each empty line advances the section index, and non-empty lines in sections 0 to 4 go to
     * their parser. The blank line after the head moves the index to 5, where any further
     * non-empty line ends reading.
     */
    private void readState(final BufferedReader reader) throws IOException {
        int section = 0;
        while(true) {
            final String line = reader.readLine();
            if(line == null) break;

            if(line.length() == 0) {
               section++;
               continue;
            }

            switch (section) {
                case 0:
                    parseRef(line);
                    break;
                case 1:
                    parseSetEntry(line);
                    break;
                case 2:
                    parseStackEntry(line);
                    break;
                case 3:
                    parseMergeState(line);
                    break;
                case 4:
                    parseHead(line);
                    break;
                default:
                    return;
            }
        }
    }

    @SneakyThrows
    private void parseHead(final String line) {
        // symbolic lines restore a branch target and id lines a detached commit; anything else is
        // rejected with ConfigException naming the file.
        if(line.startsWith("symbolic ")) {
            final RefName ref = RefName.fromRefName(line.substring("symbolic ".length()));
            currentStatus = new PushTarget(ref);
        } else if(line.startsWith("id ")) {
            final CommitHash hash = CommitHash.parse(line.substring("id ".length()));
            currentStatus = new PushTarget(hash);
        } else {
            throw new ConfigException("Bad line "+line+" in "+repository.getLayout().getReplaceStateFile());
        }
    }

    @SneakyThrows
    private void parseRef(final String line) {
        // Splits on the first space only, so everything after it is parsed as the target hash.
        final int pos = line.indexOf(' ');
        if(pos == -1) {
            throw new ConfigException("Bad line "+line+" in "+repository.getLayout().getReplaceStateFile());
        }
        final String src = line.substring(0, pos);
        final String dst = line.substring(pos+1);
        rewrites.put(CommitHash.parse(src), CommitHash.parse(dst));
    }

    private void parseSetEntry(final String line) {
        final CommitHash hash = CommitHash.parse(line);
        visited.add(hash);
    }

    private void parseStackEntry(final String line) {
        final CommitHash hash = CommitHash.parse(line);
        pending.add(hash);
    }

    @SneakyThrows
    private void parseMergeState(final String line) {
        if(!line.startsWith("state=")) {
            throw new ConfigException("Bad line "+line+" in "+repository.getLayout().getReplaceStateFile());
        }
        final String value = line.substring("state=".length());
        // Any value other than merge, including ok, leaves stopped false.
        stopped = value.equals("merge");
    }
}

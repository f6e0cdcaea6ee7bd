/*
 * Maps a Git work tree to the files the SVN integration uses. They sit under .git, mostly in
 * .git/svn, apart from one module list file in the work tree itself. Most methods only build File
 * paths: getSvnSubdir and getRevMapFileFor create directories, and cleanSvnData delegates to
 * SvnFileCleaner.
 */
package norterex;

import java.io.File;

public class RepositoryLayout {

    public static RepositoryLayout forWorkTree(File workTree) {
        File gitDir = new File(workTree, ".git");
        return new RepositoryLayout(workTree, gitDir);
    }

    private final File gitDir;
    private final File workTree;

    private RepositoryLayout(File workTree, File gitDir) {
        this.workTree = workTree;
        this.gitDir = gitDir;
    }

    public File getWorkTree() {
        return workTree;
    }

    public File getGitDir() {
        return gitDir;
    }

    public File getConfigFile() {
        return getGitFile("config");
    }

    public File getSvnDir() {
        return new File(gitDir, "svn");
    }

    /**
     * The data directory is the svn directory itself.
     */
    public File getSvnDataDir() {
        return getSvnDir();
    }

    public File getSvngitDir() {
        return new File(getSvnDataDir(), ".svngit");
    }

    public File getSvngitConfigFile() {
        File dir = getSvngitDir();
        return new File(dir, "svngitkit.config");
    }

    public File getGitsvnModulesFile() {
        return new File(workTree, ".gitsvnextmodules");
    }

    public boolean configExists() {
        return getConfigFile().exists();
    }

    public File getGitFile(String name) {
        return new File(gitDir, name);
    }

    /**
     * The mkdirs result is ignored, so the path is returned whether the directory already existed,
     * was created, or could not be made.
     */
    public File getSvnSubdir(String name) {
        File subdir = new File(getSvnDataDir(), name);
        subdir.mkdirs();
        return subdir;
    }

    public File getRevMapFileFor(String branchId, String endian) {
        getSvnSubdir(branchId); // Create subdir
        return getRevMapFile(branchId, endian);
    }

    /**
     * For branchId trunk and endian e, this gives .git/svn/trunk/.rev_map.e. The directory is not
     * created here.
     */
    public File getRevMapFile(String branchId, String endian) {
        StringBuilder buf = new StringBuilder();
        buf.append(branchId);
        buf.append("/");
        buf.append(".rev_map.");
        buf.append(endian);
        return new File(getSvnDataDir(), buf.toString());
    }

    public void cleanSvnData() {
        SvnFileCleaner.ensureDirectory(getSvnDataDir());
    }

    /**
     * This is a prefix match only, so any name starting with .rev_map. counts, whatever follows.
     */
    public boolean isRevMapFile(File file) {
        return file.getName().startsWith(".rev_map.");
    }

    /**
     * Prefers the plain log. The .gz variant is returned only when the plain file is missing and
     * the compressed one exists. Otherwise the plain path is returned, even if that file does not
     * exist.
     */
    public File getUnhandledLog(RefName refName) {
        StringBuilder buf = new StringBuilder();
        buf.append(refName);
        buf.append("/");
        buf.append("unhandled.log");

        File file = new File(getSvnDataDir(), buf.toString());
        // Allow compression
        if (!file.exists()) {
            File gzFile = new File(getSvnDataDir(), buf.append(".gz").toString());
            if (gzFile.exists()) {
                return gzFile;
            }
        }
        return file;
    }

    public File getAttributesFile() {
        return new File(gitDir, "info/attributes");
    }

    public File getReplaceCommitDir() {
        File svngitDir = getSvngitDir();
        return new File(svngitDir, "replace-commit");
    }

    public File getReplaceStateFile() {
        File dir = getReplaceCommitDir();
        return new File(dir, "state");
    }

    public File getMetadataFile() {
        return new File(getSvnDataDir(), ".metadata");
    }
}

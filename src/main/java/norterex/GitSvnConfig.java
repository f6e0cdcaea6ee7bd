/*
 * Holds a JGit Config that is read from and written to one config file, with typed accessors for
 * process flags, a minimal revision per remote, and branch upstream entries. config is null until
 * load runs, so load must come before every getter, setter, toString and save. Setters change only
 * memory; save writes the whole text back, and setBranchUpstream saves on its own. getBranchRemote
 * and getBranchTracks call load first, which replaces the in-memory config with the file's
 * content, so values set but not yet saved are lost there.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;

/**
 * Represents the Git repository settings extracted from Git config for
 * the git repository.
 */
public class GitSvnConfig {
    private Config config;
    private File configFile;
    private GitSvnRepository contentSource;

    public GitSvnConfig(File configFile, GitSvnRepository contentSource) {
        this.configFile = configFile;
        this.contentSource = contentSource;
        this.config = null;
    }

    @Override
    public String toString() {
        return config.toString();
    }

    /**
     * Writes four booleans under section core with no subsection; nothing reaches disk until save
     * runs.
     */
    public void saveProcessSettings(RepoOptions repoOptions) {
        setBoolean("core", null, "processExternals", repoOptions.isBare());
        setBoolean("core", null, "processIgnores", repoOptions.isNoCheckout());
        setBoolean("core", null, "processEols", repoOptions.isMirror());
        setBoolean("core", null, "processTags", repoOptions.isSparse());
    }

    public boolean isProcessExternals() {
        return getBoolean("core", null, "processExternals", false);
    }

    public boolean isProcessIgnores() {
        return getBoolean("core", null, "processIgnores", false);
    }

    /**
     * Arguments are read in the order externals, ignores, eols, tags, each defaulting to false
     * when its key is absent.
     */
    public RepoOptions getProcessSettings() {
        return new RepoOptions(isProcessExternals(), isProcessIgnores(), isProcessEols(), isProcessTags());
    }

    public boolean isProcessEols() {
        return getBoolean("core", null, "processEols", false);
    }

    public boolean isProcessTags() {
        return getBoolean("core", null, "processTags", false);
    }

    /**
     * Stored under svn-remote, with the remote type's string as the subsection; returns -1 when
     * absent.
     */
    public long getMinimalRevision(VcsType vcsType) {
        return getLong("svn-remote", vcsType.toString(), "minimalRevision", -1L);
    }

    public void setMinimalRevision(VcsType vcsType, long minRev) {
        setLong("svn-remote", vcsType.toString(), "minimalRevision", minRev);
    }

    @SneakyThrows
    public void load() {
       // A fresh Config on every call discards whatever was held before.
       config = new Config();

       FileReader reader = null;
       try {
         reader = new FileReader(configFile);
         StringBuffer sb = new StringBuffer();
         char[] block = new char[8 * 1024];
         int nRead = 0;
         // Reads in 8 KiB blocks until read reports end of stream, then parses the whole text at
         // once.
         while ( (nRead = reader.read(block, 0, block.length)) > 0) {
             sb.append(block, 0, nRead);
         }
         String content = sb.toString();
         config.fromText(content);
       } catch (FileNotFoundException e) {
           // file not created so far, return empty config
       } catch (IOException e) {
           // Read failures and unparsable text are both wrapped through AppException.wrap.
           throw AppException.wrap(e);
       } catch (ConfigInvalidException e) {
           throw AppException.wrap(e);
       } finally {
           closeQuietly(reader);
       }
     }

    @SneakyThrows
    public void save() {
        FileWriter writer = null;
        try {
          String content = config.toText();
          // Creates missing parent directories so the first save can succeed.
          configFile.getParentFile().mkdirs();
          writer = new FileWriter(configFile);
          writer.write(content);
          // Closing inside the try lets a failure while flushing on close be wrapped like a write
          // error; the later close in finally then has no effect on the already closed writer.
          writer.close();
        } catch (IOException e) {
            throw AppException.wrap(e);
        } finally {
            closeQuietly(writer);
        }
    }

    public long getLong(String section, String subsection, String name, long defaultValue) {
        return config.getLong(section, subsection, name, defaultValue);
    }

    public boolean getBoolean(String section, String subsection, String name, boolean defaultValue) {
        return config.getBoolean(section, subsection, name, defaultValue);
    }

    public String getString(String section, String subsection, String name) {
        return config.getString(section, subsection, name);
    }

    public Set getSubsections(String section) {
        return config.getSubsections(section);
    }


    public void setLong(String section, String subsection, String name, long value) {
        config.setLong(section, subsection, name, value);
    }

    public void setBoolean(String section, String subsection, String name, boolean value) {
        config.setBoolean(section, subsection, name, value);
    }

    public void setString(String section, String subsection, String name, String value) {
        config.setString(section, subsection, name, value);
    }

    /**
     * Each subsection of section branch becomes a RefName through fromShortName; the result is an
     * empty list when there are none.
     */
    public Collection getBranches() {
        Set subsections = getSubsections("branch");
        Collection branches = new ArrayList();
        for (Iterator iterator = subsections.iterator(); iterator.hasNext(); ) {
            String subsection = (String) iterator.next();
            RefName refName = RefName.fromShortName(subsection);
            branches.add(refName);
        }
        return branches;
    }

    /**
     * Records the upstream as tracks (the full ref name) and remote under the branch's short name,
     * then saves at once.
     */
    public void setBranchUpstream(RefName branch, VcsType remote, RefName tracks) {
        setString("branch", branch.getShortName(), "tracks", tracks.getName());
        setString("branch", branch.getShortName(), "remote", remote.toString());
        save();
    }

    public VcsType getBranchRemote(RefName branch) {
        load();
        String remote = getString("branch", branch.getShortName(), "remote");
        return remote == null ? null : new VcsType(remote);
    }

    public RefName getBranchTracks(RefName branch) {
        load();
        String tracks = getString("branch", branch.getShortName(), "tracks");
        return tracks == null ? null : RefName.fromRefName(tracks);
    }

    /**
     * Null is allowed for a stream that was never opened, and close failures are dropped so they
     * cannot hide an earlier exception.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // ignore
        }
    }
}

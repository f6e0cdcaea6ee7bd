/*
 * Wraps a JGit StoredConfig to read and write svn remote sections. At construction it chooses the
 * section family: any svn-remote subsection switches on compatibility mode and those remotes are
 * loaded. Otherwise the svn-git-remote subsections are read. Remotes stay in a map keyed by
 * VcsType until saveRemotes writes each one back and saves the file.
 */
package norterex;

import lombok.SneakyThrows;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.jgit.lib.StoredConfig;

public class SvnConfig {

    private final StoredConfig gitConfig;
    private Map remotes;
    private boolean compatibilityMode;

    public SvnConfig(StoredConfig gitConfig) {
        this.gitConfig = gitConfig;
        // Overwritten by loadRemotes, which sets the mode on every path.
        compatibilityMode = false;
        remotes = loadRemotes(this);
    }

    @Override
    public String toString() {
        return gitConfig.toString();
    }

    public boolean isCompatibilityMode() {
        return compatibilityMode;
    }

    public void setCompatibilityMode(boolean compatibilityMode) {
        this.compatibilityMode = compatibilityMode;
    }

    /**
     * The section name used when writing remotes, matching the family detected at load unless
     * setCompatibilityMode changed it.
     */
    public String getRemoteSectionName() {
        return compatibilityMode ? "svn-remote" : "svn-git-remote";
    }

    /**
     * A live view of the map values, so remotes added later appear in it.
     */
    public Collection<SvnRemoteConfig> getRemotes() {
        return remotes.values();
    }

    /**
     * A remote with the same name replaces the earlier entry. GitSvnRepository.addRemote rejects
     * duplicate names before calling this.
     */
    public void addRemote(SvnRemoteConfig remote) {
        remotes.put(remote.getRemoteName(), remote);
    }

    public SvnRemoteConfig getRemote(VcsType remoteId) {
        return (SvnRemoteConfig) remotes.get(remoteId);
    }

    public String getPathnameEncoding() {
        return getString("svn", null, "pathnameencoding");
    }

    /**
     * Each remote writes its own keys through this wrapper. The file is saved once, after all
     * remotes are written, and an IO failure is rethrown wrapped.
     */
    @SneakyThrows
    public void saveRemotes() {
        try {
            for (Iterator iterator = remotes.values().iterator(); iterator.hasNext();) {
                SvnRemoteConfig remote = (SvnRemoteConfig) iterator.next();
                remote.writeConfig(this);
            }
            gitConfig.save();
        } catch (IOException e) {
            throw AppException.wrap(e);
        }
    }

    public boolean getBoolean(String section, String subSection, String name, boolean defaultValue) {
        return gitConfig.getBoolean(section, subSection, name, defaultValue);
    }

    public String getString(String section, String subsection, String name) {
        return gitConfig.getString(section, subsection, name);
    }

    public Set getSubsections(String section) {
        return gitConfig.getSubsections(section);
    }

    public void setString(String section, String subsection, String name, String value) {
        gitConfig.setString(section, subsection, name, value);
    }

    /**
     * A config with svn-remote a and svn-git-remote b loads only a, in compatibility mode. The
     * svn-git-remote family is read only when no svn-remote subsection exists.
     */
    private Map loadRemotes(SvnConfig config) {
        Set remoteNames = config.getSubsections("svn-remote");
        Map ret = new HashMap();
        if (remoteNames.size() == 0) {
            remoteNames = config.getSubsections("svn-git-remote");
            compatibilityMode = false;
        } else {
            compatibilityMode = true;
        }
        for (Iterator iterator = remoteNames.iterator(); iterator.hasNext();) {
            String name = (String) iterator.next();
            VcsType remoteName = new VcsType(name);
            SvnRemoteConfig remote = new SvnRemoteConfig(remoteName, config);
            ret.put(remoteName, remote);
        }

        return ret;
    }
}

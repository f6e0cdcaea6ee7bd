/*
 * open resolves the git directory and loads both files, recording a load failure rather than
 * throwing it. Getters and setters then edit the in-memory configs. save writes both files and can
 * copy the current values into the shared static defaults. That defaults object must be installed
 * with setDefaults before any getter that consults it runs.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.lib.Config;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.jetbrains.annotations.NotNull;

/**
 * Per-repository settings kept in two files of the git directory: the standard "config" and
 * "norterex.config". Getters of several settings write the ProjectSettings default into the
 * in-memory config when the setting is absent, so the next save persists it.
 */
public final class RepoConfig {
    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.config");
    /**
     * Shared by every instance. getMergeType, getEncoding, isPruneDuringFetch and
     * isFetchAlwaysSubmodules dereference it, so it must be set first.
     */
    private static ProjectSettings defaults;

    private final FileBasedConfig repoConfig;
    private final FileBasedConfig norterexConfig;
    /**
     * Set only by open; when it is non-null, save rethrows it and writes nothing.
     */
    private BaseException loadError;

    @NotNull
    public static RepoConfig open(final File gitDir1) {
        // Both files are looked up inside the directory that GitRepository.resolveGitDir returns
        // for the given path.
        final File gitDir = GitRepository.resolveGitDir(gitDir1);

        final FileBasedConfig repoConfig = new FileBasedConfig(new File(gitDir, "config"), FS.DETECTED);
        final FileBasedConfig norterexConfig = new FileBasedConfig(new File(gitDir, "norterex.config"), FS.DETECTED);
        // Both loads share one try block, so if "config" fails to load, "norterex.config" is not
        // loaded either. The error is logged and kept, an instance is still returned, and save()
        // then refuses to write.
        BaseException loadError = null;
        try {
            load(repoConfig);
            load(norterexConfig);
        }
        catch (final BaseException e) {
            LOG.error(e.getMessage());
            loadError = e;
        }

        final RepoConfig config = new RepoConfig(repoConfig, norterexConfig);
        config.loadError = loadError;
        return config;
    }

    public static void setDefaults(final ProjectSettings defaults1) {
        defaults = defaults1;
    }

    private RepoConfig(final FileBasedConfig repoConfig, final FileBasedConfig norterexConfig) {
        this.repoConfig = repoConfig;
        this.norterexConfig = norterexConfig;
    }

    public String getEol() {
        // Only reads core.eol; unlike the other getters it never writes a value when the key is
        // absent and returns null instead.
        return hasSetting(this.repoConfig, "core", "eol") ? this.repoConfig.getString("core", null, "eol") : null;
    }

    @NotNull
    public MergeType getMergeType() {
        // For example, with no fetch.pull entry the default's name is first written into
        // norterex.config, so the read below finds it.
        if (!hasSetting(this.norterexConfig, "fetch", "pull")) {
            setMergeType(defaults.getMergeType());
        }
        MergeType mergeType = (MergeType) StringEnum.fromName(this.norterexConfig.getString("fetch", null, "pull"), MergeType.class);
        // If the stored name does not map to a MergeType, DEFAULT is written back in memory and is
        // persisted by the next save.
        if (mergeType == null) {
            mergeType = MergeType.DEFAULT;
            setMergeType(mergeType);
        }
        return mergeType;
    }

    public void setMergeType(final MergeType value) {
        setString(this.norterexConfig, "fetch", "pull", value != null ? value.getName() : null);
    }

    public String getEncoding() {
        if (!hasSetting(this.repoConfig, "gui", "encoding")) {
            // The default encoding may itself be null, because ProjectSettings leaves textEncoding
            // unset unless it is configured.
            setEncoding(defaults.getTextEncoding());
        }
        return this.repoConfig.getString("gui", null, "encoding");
    }

    public void setEncoding(final String name) {
        setString(this.repoConfig, "gui", "encoding", name);
    }

    public boolean isPruneDuringFetch() {
        return getBooleanSetting(this.repoConfig, "gui", "pruneduringfetch", defaults.isPruneObsolete());
    }

    public void setPruneDuringFetch(final boolean value) {
        setBooleanSetting(this.repoConfig, "gui", "pruneduringfetch", value);
    }

    public boolean isFetchAlwaysSubmodules() {
        return getBooleanSetting(this.norterexConfig, "submodule", "fetchalways", defaults.isSubmoduleFetchAlways());
    }

    public void setFetchAlwaysSubmodules(final boolean value) {
        setBooleanSetting(this.norterexConfig, "submodule", "fetchalways", value);
    }

    public void save(final boolean saveAsDefaults) throws BaseException {
        if (this.loadError != null) {
            // The same recorded exception is rethrown on every call, so an instance whose load
            // failed never writes either file.
            throw this.loadError;
        }
        try {
            // "config" is written before "norterex.config". If the first save throws, the second
            // is skipped and the defaults are left unchanged.
            this.repoConfig.save();
            this.norterexConfig.save();

            if (saveAsDefaults) {
                // Reading through the getters here can also fill absent keys in memory, but only
                // after both files were written.
                defaults.setMergeType(getMergeType());
                defaults.setTextEncoding(getEncoding());
                defaults.setPruneObsolete(isPruneDuringFetch());
                defaults.setSubmoduleFetchAlways(isFetchAlwaysSubmodules());
            }
        }
        catch (final IOException e) {
            throw new BaseException(e);
        }
    }

    private void setString(final Config config, final String section, final String key, final String value) {
        config.setString(section, null, key, value);
    }

    private static void load(final FileBasedConfig config) throws BaseException {
        try {
            config.load();
        }
        catch (final IOException e) {
            // Both an IOException and an unparsable file surface as BaseException, which open
            // records.
            throw new BaseException(e);
        }
        catch (final ConfigInvalidException e) {
            throw new BaseException(e);
        }
    }

    private static boolean hasSetting(final Config config, final String section, final String settingName) {
        // Names must be passed in lowercase: "pruneduringfetch" passes this check, while
        // "pruneDuringFetch" fails it.
        Assert.check(settingName.equals(settingName.toLowerCase()));

        // Checks whether the key is present in the section without a subsection, regardless of the
        // stored value.
        return config.getNames(section, null).contains(settingName);
    }

    private static boolean getBooleanSetting(final Config config, final String section, final String name, final boolean defaultValue) {
        // a missing setting is stored with its default value
        if (!hasSetting(config, section, name)) {
            config.setBoolean(section, null, name, defaultValue);
        }

        return config.getBoolean(section, name, defaultValue);
    }

    private static void setBooleanSetting(final Config config, final String section, final String name, final boolean value) {
        config.setBoolean(section, null, name, value);
    }
}

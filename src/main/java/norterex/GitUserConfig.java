/*
 * Moves two values, user.name and user.email, between this object and JGit's user-level config
 * file. load overwrites both fields from the file. save rereads the file, applies the two fields
 * and writes it back, so any other entries in the file survive. Both methods check for
 * cancellation first and log I/O or parse errors instead of throwing.
 */
package norterex;

import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;
import org.eclipse.jgit.util.FS;
import org.eclipse.jgit.util.SystemReader;

/**
 * Reads and writes the user name and e-mail of the user's global Git configuration.
 */
public final class GitUserConfig {
    
    private static final AppLogger LOG = LoggerFactory.getLogger("norterex.gitconfig");

    private String name;
    private String email;

    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getEmail() {
        return email;
    }
    
    public void setEmail(String email) {
        this.email = email;
    }
    
    public void load() {
        Cancellation.verify();
        
        FileBasedConfig config = SystemReader.getInstance().openUserConfig(null, FS.DETECTED);
        try {
            config.load();
        } catch (IOException e) {
            LOG.error("error loading " + config.getFile(), e);
        } catch (ConfigInvalidException e) {
            LOG.error("invalid git config file " + config.getFile(), e);
        }
        
        name = config.getString("user", null, "name");
        email = config.getString("user", null, "email");
    }

    public void save() {
        Cancellation.verify();

        FileBasedConfig config = SystemReader.getInstance().openUserConfig(null, FS.DETECTED);
        try {
            config.load();
        } catch (IOException e) {
            LOG.error("error loading " + config.getFile(), e);
            // Saving is abandoned when the existing file cannot be read, so that file is not
            // replaced by a config holding only these two keys.
            return;
        } catch (ConfigInvalidException e) {
            LOG.error("invalid git config file " + config.getFile(), e);
            return;
        }
        
        setConfigEntry("user", "name", name, config);
        setConfigEntry("user", "email", email, config);
        
        try {
            config.save();
        } catch (IOException e) {
            LOG.error("error saving " + config.getFile(), e);
        }
    }
    
    /**
     * An empty value removes the key instead of writing an empty string, so clearing a field
     * deletes the entry from the file.
     */
    private void setConfigEntry(String section, String key, String value, FileBasedConfig config) {
        if (StringUtils2.isEmpty(value)) {
            config.unset(section, null, key);
        } else {
            config.setString(section, null, key, value);
        }
    }
}

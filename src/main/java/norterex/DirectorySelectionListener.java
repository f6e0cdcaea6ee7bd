package norterex;

import java.io.File;

/**
 * Receives the local directory picked as the clone source.
 */
public interface DirectorySelectionListener extends CloneListener {

    /**
     * Called when a local repository directory has been selected.
     *
     * @param directory the selected directory
     */
    void selectDirectory(File directory);
}

package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Reads the SVN bridge's boolean settings from the config of the repository the application has
 * open, rather than from the bridge's own copy of it.
 */
public class SvnUrlResolver implements FileCheck {
	private final GitRepository repository;

	public SvnUrlResolver(@NotNull GitRepository repository) {
		this.repository = repository;
	}

	/**
	 * Reads section and key with no subsection; false when the entry is absent.
	 */
	public boolean canMerge(GitSvnRepository repo, String section, String key) {
		return this.repository.getRepository().getConfig().getBoolean(section, null, key, false);
	}
}

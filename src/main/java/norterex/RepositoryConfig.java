/*
 * Reads and writes per-remote settings in a git-style config file at the layout's metadata file.
 * Every key sits in the section named by the remote section name, under a subsection named by the
 * VCS type's string form. Typed accessors cover the repository root URL, the UUID and two
 * maximum-revision counters. Reads see the file's contents only after load, and changes reach disk
 * only through save.
 */
package norterex;

import java.io.File;
import java.io.IOException;

import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.storage.file.FileBasedConfig;

public class RepositoryConfig {

	private final VcsType vcsType;
	private final FileBasedConfig config;
	private final String section;

	public RepositoryConfig(GitSvnRepository repo, VcsType vcsType) {
		File path = repo.getLayout().getMetadataFile();
		// The file is bound to the repository's filesystem abstraction but is not read until load
		// is called.
		this.config = new FileBasedConfig(path, repo.getRepository().getFS());    
		this.vcsType = vcsType;
		this.section = repo.getSvnConfig().getRemoteSectionName();
	}

	public SvnUrl getRepositoryRoot() {
		final String path = getString("reposRoot");
		// A missing key yields null rather than a parse failure.
		if (path == null)
			return null;
		return SvnUrl.parseEncoded(path);
	}

	public void setRepositoryRoot(SvnUrl path) {
		// Stored as path.toString() and read back with parseEncoded, so the two forms must match.
		setString("reposRoot",path.toString());
	}

	public String getUuid() {
		return getString("uuid");
	}
	
	public void setUuid(String uuid) {
		setString("uuid",uuid);
	}

	public long getFetchedRevision() {
		// Stored under "branches-maxRev"; -1 is returned when the key is absent.
		return getLong("branches"+"-maxRev", -1);
	}

	public void setFetchedRevision(long l) {
		setLong("branches-maxRev", l);
	}

	public long getIndexedRevision() {
		// Same key as setIndexedRevision. It defaults to -1 when absent.
		return getLong("tags"+"-maxRev", -1);
	}
	
	public void setIndexedRevision(long l) {
		setLong("tags-maxRev", l);
	}

	public void setLong(String name, long value) {
		// The section comes from the remote name and the subsection from the VCS type, so
		// different VCS types never share values.
		config.setLong(section, 
				       vcsType.toString(), 
				       name,
				       value);
	}

	public long getLong(String name, long defaultValue) {
		return readLong(section, 
				        vcsType.toString(), 
				        name,
				        defaultValue);
	}

	public void setString(String name, String value) {
		config.setString(section, 
				         vcsType.toString(), 
				         name, 
				         value);
	}

	public String getString(String name) {
		return readString(section, 
				          vcsType.toString(), 
				          name);
	}

	public long readLong(java.lang.String section, 
			             java.lang.String subsection,
			             java.lang.String name, 
			             long defaultValue) {
		// JGit returns defaultValue when the key is absent.
		return config.getLong(section,subsection,name,defaultValue);
	};
	public java.lang.String readString(java.lang.String section, 
									   java.lang.String subsection, 
									   java.lang.String name) {
		// JGit returns null when the key is absent.
		return config.getString(section, subsection, name);
	};

	public void load() throws IOException, ConfigInvalidException {
		config.load();
	}
	
	public void save() throws IOException {
		config.save();
	}
 
}

/*
 * Identifies where a commit sits in Subversion: repository UUID, root URL, revision number and
 * path within the repository.
 */
package norterex;

public class CommitLocation {
	

	private SvnUrl reposRoot;
	private long revision;
	private String path;
	private String uuid;

	//Identifies a commit location
	public CommitLocation(String uuid, SvnUrl reposRoot, long revision, String path) {
		// Only the user-free form of the root URL is kept; a null reposRoot throws here.
		this.reposRoot = reposRoot.withoutUser();
		this.revision = revision;
		this.path = path;
		this.uuid = uuid;
	}

	public SvnUrl getReposRoot() {
		return reposRoot;
	}
	
	public long getRevision() {
		return revision;
	}

	public String getPath() {
		return path;
	}

	public String getUuid() {
		return uuid;
	}
	
}

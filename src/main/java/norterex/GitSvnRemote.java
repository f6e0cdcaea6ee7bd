/*
 * A git-svn remote, built from an svn-remote config section whose fetch spec is split into source
 * and destination strings.
 */
package norterex;

public class GitSvnRemote extends Remote {

	private final String svnSource;
	private final String svnDestination;

	public GitSvnRemote(String name, ParsedUrl parsedUrl, String svnSource, String svnDestination) {
		super(name, parsedUrl);
		this.svnSource = svnSource;
		this.svnDestination = svnDestination;
	}

	@Override
	public boolean isSvn() {
		return true;
	}

	@Override
	public GitRemote asGit() {
		// Callers must check isSvn before asking for the git form.
		throw new UnexpectedStateException();
	}

	@Override
	public GitSvnRemote asSvn() {
		return this;
	}
}

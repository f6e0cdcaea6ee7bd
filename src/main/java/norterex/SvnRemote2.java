package norterex;

/**
 * SVN remote. Source and destination are the two halves of its fetch spec, kept as plain strings.
 */
public class SvnRemote2 extends Remote {

	private final String svnSource;
	private final String svnDestination;

	public SvnRemote2(String name, ParsedUrl parsedUrl, String svnSource, String svnDestination) {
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
		throw new UnexpectedStateException();
	}

	@Override
	public SvnRemote2 asSvn() {
		return this;
	}
}

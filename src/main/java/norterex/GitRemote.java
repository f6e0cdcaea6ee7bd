/*
 * A plain git remote: a named url plus its fetch refspec, labelled by its name so that lookups by
 * label find it.
 */
package norterex;

public final class GitRemote extends Remote implements RemoteLabeled {

	private final RefSpecWrapper fetchSpec;

	public GitRemote(String name, ParsedUrl parsedUrl, RefSpecWrapper refSpecWrapper) {
		super(name, parsedUrl);
		this.fetchSpec = refSpecWrapper;
	}

	@Override
	public boolean isSvn() {
		return false;
	}

	@Override
	public GitRemote asGit() {
		return this;
	}

	@Override
	public GitSvnRemote asSvn() {
		// Callers must check isSvn first, since this type is never svn.
		throw new UnexpectedStateException();
	}

	@Override
	public String label() {
		return this.getName();
	}

	public boolean isOrigin() {
		return "origin".equals(getName());
	}
}

/*
 * Wraps a JGit RefSpec that is always rebuilt from source, destination and force flag, so every
 * instance passes the same source check.
 */
package norterex;

import org.eclipse.jgit.transport.RefSpec;

public class RefSpecWrapper {

	private final RefSpec spec;

	/**
	 * Strips the local-branch prefix: a source of refs/heads/main gives main, and any other
	 * source, or null, gives null.
	 */
	public static String branchName(RefSpecWrapper refSpec) {
		String source = refSpec.getSource();
		if (source == null || !source.startsWith("refs/heads/")) {
			return null;
		}
		return source.substring("refs/heads/".length());
	}

	public static RefSpecWrapper empty() {
		try {
			return new RefSpecWrapper("", "", false);
		} catch (BaseException e) {
			// Turns the checked BaseException into an unchecked UnexpectedStateException.
			throw new UnexpectedStateException();
		}
	}

	public static RefSpecWrapper of(String source, String destination, boolean force) throws BaseException {
		return new RefSpecWrapper(source, destination, force);
	}

	public static RefSpecWrapper parse(String str) throws BaseException {
		RefSpec spec;
		try {
			spec = new RefSpec(str);
		} catch (Exception e) {
			throw new BaseException(e);
		}
		return new RefSpecWrapper(spec.getSource(), spec.getDestination(), spec.isForceUpdate());
	}

	private RefSpecWrapper(String source, String destination, boolean forceUpdate) throws BaseException {
		// Reassembles the spec text as [+]source[:destination]; a null source or destination is
		// simply left out.
		StringBuilder sb = new StringBuilder();
		if (forceUpdate) {
			sb.append('+');
		}
		if (source != null) {
			// A source that starts with + or contains : would change the meaning of the rebuilt
			// text, so it is refused.
			if (source.startsWith("+") || source.contains(":")) {
				throw new BaseException("Invalid source.");
			}
			sb.append(source);
		}
		if (destination != null) {
			sb.append(':');
			sb.append(destination);
		}
		this.spec = new RefSpec(sb.toString());
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("CgRefSpec");
		sb.append("[");
		sb.append(this.spec);
		sb.append(']');
		return sb.toString();
	}

	public String getSource() {
		return this.spec.getSource();
	}

	public CommitRef getSourceRef() {
		return CommitRef.fromName(this.spec.getSource());
	}

	public String getDestination() {
		return this.spec.getDestination();
	}

	public String toSpecString() {
		return this.spec.toString();
	}
}

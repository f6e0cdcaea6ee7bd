/*
 * Translates between symlink entries and entries that carry the "svn:special" property.
 * collectLinks rewrites each symlink's blob to a "link "-prefixed copy and remembers its path, and
 * recordProperty remembers paths whose property changed. applyLinks later consumes the remembered
 * paths for a directory's children, turning entries into symlinks or regular files and swapping in
 * unprefixed blobs. getAttributes reports the property for symlinks and for remembered paths.
 */
package norterex;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SpecialPropertyHandler implements PropertyHandler {

	/**
	 * Shared by every getAttributes call that reports the property, so a change made through one
	 * returned map shows up in all of them.
	 */
	private final static Map DEFAULT_ATTRIBUTES = new HashMap(); 
	static {
		DEFAULT_ATTRIBUTES.put("svn:special", "*");
	}

	private final GitSvnRepository repo;
	/**
	 * Maps a path to its property value: "*" from collectLinks, or whatever recordProperty
	 * received, which is null for a removed property.
	 */
	private final Map linkTargets;

	public SpecialPropertyHandler(final GitSvnRepository repo) {
		this.repo = repo;
		this.linkTargets = new HashMap();
	}

	public boolean isSpecialProperty(final String name) {
		return "svn:special".equals(name);
	}

	public void applyLinks(final NodeHandler handler, final String dirPath) {
		Iterator iterator = linkTargets.keySet().iterator();
		while (iterator.hasNext()) {
			String linkPath = (String) iterator.next();
			if (!PathUtils.isAncestor(linkPath, dirPath, true))
				continue;
			String relativePath = PathUtils.getRelativePath(dirPath, linkPath);
			// Only direct children of dirPath are handled here; a relative path that contains '/'
			// is left for the call on its own parent directory.
			if (relativePath != null && relativePath.length() != 0
					&& !relativePath.contains("/")) {
				handler.setPath(relativePath);
				TreeEntry entry = handler.getRevision();
				if (!entry.isAbsent() && (entry.isSymlink() || entry.isFile())) {
					String objectId = (String) linkTargets.get(linkPath);
					CommitHash blob = readLink(entry.getObjectId());
					boolean isSymlink = entry.isSymlink();
					// A null value, as recorded for a removed property, counts as not a link.
					boolean isLink = objectId != null && blob != null;

					// Symlink still marked: it stays a symlink with the unprefixed blob. Symlink
					// no longer marked: it becomes a regular file. Regular file newly marked and
					// holding a "link " blob: it becomes a symlink.
					if (isSymlink && isLink) {
						entry.setObjectId(blob);
					} else if (isSymlink && !isLink) {
						entry.setFile(true);
						entry.setSymlink(false);
					} else if (isLink) {
						entry.setSymlink(true);
						entry.setFile(false);
						entry.setObjectId(blob);
					}
				}

				// Each matched path is dropped once it has been looked at, whether or not the
				// entry changed, so it is applied at most once.
				iterator.remove();
			}
		}
	}

	public Map getAttributes(NodeHandler nh, String path) {
		if (nh.getRevision().isSymlink() || linkTargets.get(path) != null) {
			return DEFAULT_ATTRIBUTES;
		}
		return TreeEntry.EMPTY_MAP;
	}

	public void onTreeId(CommitHash treeId) {
	}

	/**
	 * Opens the handler and visits entries until the first one that reports isAbsent. Each symlink
	 * met before that gets a "link "-prefixed blob and is recorded with "*".
	 */
	public void collectLinks(NodeHandler handler, String path) {
		handler.open();
		while (true) {
			handler.start();
			TreeEntry entry = handler.getRevision();
			if (!entry.isAbsent()) {
				if (entry.isSymlink()) {
					entry.setObjectId(createLink(entry.getObjectId()));
					linkTargets.put(PathUtils.joinPaths(path, entry.getName()),
							"*");
				}
			} else
				break;
		}
	}

	public void recordProperty(NodeHandler handler, String path, String name,
			String value) {
		linkTargets.put(path, value);
	}

	public void enterTree(NodeHandler handler, String path) {
	}

	public void visitEntry(NodeHandler handler, String path) {
	}

	public void leaveTree(NodeHandler handler, String path) {
	}

	public void setDryRun(boolean dryRun) {
	}

	private CommitHash readLink(CommitHash objectId) {
		byte[] data = repo.readBlob(objectId);
		String link = new String(data);
		// Blobs without the "link " prefix yield null, which applyLinks treats as not a link.
		// Bytes are converted with the platform default charset in both directions.
		if (link.startsWith("link ")) {
			data = link.substring("link ".length()).getBytes();
			return repo.writeBlob(data);
		}
		return null;
	}

	private CommitHash createLink(CommitHash blob) {
		byte[] data = repo.readBlob(blob);
		String s = new String(data);
		s = "link " + s;
		data = s.getBytes();
		CommitHash linkBlob = repo.writeBlob(data);
		return linkBlob;
	}
}

package norterex;

/** Pending add or open of a file or directory that can be replayed to an editor.
 * <p>
 * copyFromPath and copyFromRevision are passed on when the entry is added.
 */
class PendingEntry implements EntryNode {

	private final String path; // path where to place command

	private boolean file; // if set command is performed on file

	private final boolean add; // if set add command is used, otherwise open command is used

	private final String copyFromPath;

	private final long copyFromRevision;

	PendingEntry(String path, boolean file, boolean add, String copyFromPath, long copyFromRevision) {
		this.path = path;
		this.file = file;
		this.add = add;
		this.copyFromPath = copyFromPath;
		this.copyFromRevision = copyFromRevision;
	}

	// EntryNode

	@Override
	public String getName() {
		return path;
	}

	@Override
	public boolean isDirectory() {
		return file;
	}

	@Override
	public boolean isFile() {
		return !file;
	}

	// Object

	@Override
	public boolean equals(Object o) {
		// Equality and hash use only the path, matching the path-keyed pending map.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		PendingEntry that = (PendingEntry) o;

		if (!path.equals(that.path))
			return false;

		return true;
	}

	@Override
	public String toString() {
		return (add ? "add" : "open") + (file ? " file " : " dir ") + path;
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	// Comparable

	public int compareToEntry(EntryNode other) {
		// Null sorts first; otherwise entries order by plain path string comparison.
		if (other == null)
			return 1;
		return path.compareTo(other.getName());
	}

	@Override
	public int compareTo(Object o) {
		return compareToEntry((EntryNode) o);
	}

	@Override
	public void replayWithRevision(SvnEditor editor, long delegateRevision) {
		// Adds pass the copy source; opens pass the given revision and ignore it.
		if (file) {
			if (add)
				editor.addFile(path, copyFromPath, copyFromRevision);
			else
				editor.openFile(path, delegateRevision);
		} else {
			if (add)
				editor.addDir(path, copyFromPath, copyFromRevision);
			else
				editor.openDir(path, delegateRevision);
		}
	}

	/**
	 * A pending entry carries no content or property changes, so nothing is sent between its open
	 * and close.
	 */
	@Override
	public void replay(SvnEditor editor) {
	}

	@Override
	public void replayWithName(SvnEditor editor, String newName) {
		// newName goes into the checksum argument of closeFile; closeDirsTo passes null.
		if (file)
			editor.closeFile(path, newName);
		else
			editor.closeDir();
	}
}
